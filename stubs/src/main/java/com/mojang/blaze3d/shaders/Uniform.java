// Stand-in for Minecraft: a shader uniform that keeps the last value set.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private float[] values = new float[0];

    public void set(float value) {
        values = new float[]{value};
    }

    public void set(float[] values) {
        this.values = values.clone();
    }

    public float[] values() {
        return values;
    }
}
