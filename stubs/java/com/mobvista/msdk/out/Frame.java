// Stand-in, not the real Mobvista SDK.
package com.mobvista.msdk.out;

public class Frame {
}
