// Stand-in for Minecraft's RenderPipeline (com.mojang.blaze3d.pipeline): only names a drawing pipeline here.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
