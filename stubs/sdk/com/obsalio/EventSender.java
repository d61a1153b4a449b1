// Stand-in for the push SDK's EventSender: only a type its Dagger factories take.
package com.obsalio;

public class EventSender {
}
