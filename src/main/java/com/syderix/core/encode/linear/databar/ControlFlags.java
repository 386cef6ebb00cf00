package com.syderix.core.encode.linear.databar;

class ControlFlags {
    // when set, each loop of ChecksumCodec stops after its first pass
    static boolean earlyExit = false;
}
