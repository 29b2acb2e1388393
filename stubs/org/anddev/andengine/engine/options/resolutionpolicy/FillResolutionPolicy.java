/* Stand-in for the engine's resolution policy: the engine stretches the camera over the whole view. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
