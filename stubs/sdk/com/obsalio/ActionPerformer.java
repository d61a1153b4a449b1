// Stand-in for the push SDK's ActionPerformer: only a type its Dagger factories take.
package com.obsalio;

public class ActionPerformer {
}
