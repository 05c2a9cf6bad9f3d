/*
 * Holds the C2D_MESSAGE permission name, scoped to this package, as a constant.
 */
package com.quamelin.smartlaser;

public final class Manifest {
public static final class permission {
public static final String C2D_MESSAGE = "com.quamelin.smartlaser.permission.C2D_MESSAGE";
}
}
