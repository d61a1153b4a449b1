// Stand-in for the push SDK's PushManager: only a type its Dagger factories take.
package com.obsalio;

public class PushManager {
}
