// Stand-in for the push SDK's event base: the type Obsalio.sendEvent takes; subclasses carry their values as fields.
package com.obsalio;

public abstract class ObsalioEvent {
}
