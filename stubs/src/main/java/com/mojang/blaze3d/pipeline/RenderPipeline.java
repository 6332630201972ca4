// Stand-in for Minecraft's render pipeline; the stand-in renderer draws nothing, so it holds nothing.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
