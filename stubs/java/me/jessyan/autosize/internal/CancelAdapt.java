// Stand-in for AndroidAutoSize (me.jessyan:autosize 1.x), not served by any registry:
// marker interface. An Activity or Fragment that implements it keeps the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
