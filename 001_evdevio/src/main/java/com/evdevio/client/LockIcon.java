package com.evdevio.client;

import com.evdevio.EvdeVio;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Small lock marker drawn on block faces in the world. */
public final class LockIcon {
    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(EvdeVio.MODID, "textures/gui/lock_icon.png");

    private LockIcon() {}

    /**
     * Renders a square icon quad of the given size at (x, y) in the local XY
     * plane of the current pose. The caller must already be positioned and
     * rotated onto the target face.
     */
    public static void render(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float size) {
        // The translation is pushed and popped so the caller's pose is unchanged afterwards.
        poseStack.pushPose();
        poseStack.translate(x, y, 0F);

        // The text render type gives a textured, full-bright quad that sits in the same batch as
        // face labels.
        VertexConsumer consumer = buffer.getBuffer(RenderType.text(TEXTURE));
        PoseStack.Pose pose = poseStack.last();

        // Vertices go counter-clockwise from the lower-left; V is flipped so the texture's top is
        // at y = size.
        addQuadVertex(consumer, pose, 0F, 0F, 0F, 1F, LightTexture.FULL_BRIGHT);
        addQuadVertex(consumer, pose, size, 0F, 1F, 1F, LightTexture.FULL_BRIGHT);
        addQuadVertex(consumer, pose, size, size, 1F, 0F, LightTexture.FULL_BRIGHT);
        addQuadVertex(consumer, pose, 0F, size, 0F, 0F, LightTexture.FULL_BRIGHT);

        poseStack.popPose();
    }

    private static void addQuadVertex(VertexConsumer consumer, PoseStack.Pose pose,
                                      float x, float y, float u, float v, int light) {
        consumer.addVertex(pose, x, y, 0F)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setLight(light);
    }
}
