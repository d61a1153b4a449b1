// Stand-in for the push SDK's RequestSender: only a type its Dagger factories take.
package com.obsalio;

public class RequestSender {
}
