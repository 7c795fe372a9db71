/*
 * Declares an empty final class with only a public no-argument constructor.
 */
package com.brivonex.ulimageloader;

public final class ResourceIds {
	public ResourceIds() {
	}
}
