// Stand-in, not the real myTarget SDK: its presence tells the SDK that myTarget is there.
package com.my.target.common;

public final class MyTargetVersion {
}
