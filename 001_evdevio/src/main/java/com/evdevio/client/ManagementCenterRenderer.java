/*
 * Draws a lock marker on each of the four side faces of a management center, but only while
 * allNetworkLockedClient reports true.
 */
package com.evdevio.client;

import com.evdevio.block.entity.ManagementCenterBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class ManagementCenterRenderer implements BlockEntityRenderer<ManagementCenterBlockEntity> {
    public ManagementCenterRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(ManagementCenterBlockEntity center, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (!center.allNetworkLockedClient()) {
            return;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            poseStack.pushPose();
            // Each marker sits 0.505 out from the centre, just past the face, and 0.28 up; the
            // push and pop for each face keep the rotations from piling up across iterations.
            poseStack.translate(0.5D + direction.getStepX() * 0.505D, 0.28D, 0.5D + direction.getStepZ() * 0.505D);
            float yRot;
            switch (direction) {
                case NORTH -> yRot = 180F;
                case EAST -> yRot = 90F;
                case WEST -> yRot = 270F;
                default -> yRot = 0F;
            }
            poseStack.mulPose(Axis.YP.rotationDegrees(yRot));
            // A 0.14 square offset by -0.07 is centred across the face.
            LockIcon.render(poseStack, buffer, -0.07F, 0F, 0.14F);
            poseStack.popPose();
        }
    }
}
