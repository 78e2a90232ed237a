// Stand-in for R8's marker annotation on the classes it synthesizes (no registry serves it):
// only the two members that the material slider $_CC classes set.
package com.android.tools.r8.annotations;

public @interface SynthesizedClassV2 {
    int kind();

    String versionHash();
}
