// Stand-in for the uni-app runtime: the base of the native modules that its pages call.
package io.dcloud.feature.uniapp.common;

public class UniModule {
}
