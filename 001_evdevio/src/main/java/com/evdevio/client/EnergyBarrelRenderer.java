/*
 * Draws the front of an energy barrel: a lightning-rod item as the icon, the stored energy as
 * cached text with an "FE" suffix, and a lock icon when locked. It uses the same camera tests and
 * face transform as the item barrel renderer. Each stage runs inside its own push/pop pair, so
 * every stage starts from the face frame and the caller's pose stack is left as it was given.
 */
package com.evdevio.client;

import com.evdevio.block.EnergyBarrelBlock;
import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Energy barrel face: lightning-rod item + FE count drawn in world space via
 * drawInBatch.
 */
public class EnergyBarrelRenderer implements BlockEntityRenderer<EnergyBarrelBlockEntity> {

    public EnergyBarrelRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(EnergyBarrelBlockEntity barrel, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        long energy = barrel.energy();
        // The icon and text appear for any positive energy or a creative barrel; an empty locked
        // barrel still draws the lock icon alone.
        boolean showIcon = energy > 0 || barrel.isCreative();
        if (!showIcon && !barrel.isLocked()) return; // empty and unlocked: nothing to draw
        Level level = barrel.getLevel();
        if (level == null) return;
        Direction facing = barrel.getBlockState().getValue(EnergyBarrelBlock.FACING);
        Minecraft mc = Minecraft.getInstance();
        // Same rule as the item barrel: camera not in front of the face, or not looking toward it.
        Vec3 normal = new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        Vec3 center = Vec3.atCenterOf(barrel.getBlockPos());
        // The centre is 0.5 from the face, so a threshold of 0.6 requires the camera to be at
        // least 0.1 block beyond the face plane.
        if (mc.gameRenderer.getMainCamera().getPosition().subtract(center).dot(normal) < 0.6) return;
        // Looking straight at the face gives a dot of -1. Returning above -0.2 culls any view more
        // than about 78 degrees off head-on.
        if (mc.player == null || mc.player.getViewVector(partial).dot(normal) > -0.2) return;

        // Just outside the face's outer plane
        pose.pushPose();
        // An offset of 0.505 puts the origin 0.005 outside the face plane.
        pose.translate(0.5 + facing.getStepX() * 0.505, 0.5 + facing.getStepY() * 0.505,
                       0.5 + facing.getStepZ() * 0.505);
        // Rotating about Y turns local +Z toward the facing side. A turn of 90 degrees maps +Z to
        // +X for EAST, and SOUTH, like any other value, keeps 0.
        pose.mulPose(Axis.YP.rotationDegrees(switch (facing) {
            case NORTH -> 180f; case EAST -> 90f; case WEST -> 270f; default -> 0f;
        }));

        // The icon, scaled to 0.20 and drawn fullbright.
        if (showIcon) {
            pose.pushPose();
            pose.translate(0, 0.04, 0.);
            pose.scale(0.20f, 0.20f, 0.20f);
            mc.getItemRenderer().renderStatic(new ItemStack(Items.LIGHTNING_ROD),
                    ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                    pose, buffers, level, 0);
            pose.popPose();
        }

        if (showIcon) {
            // Text is reformatted only when the energy changes; for example, 12,345 gives
            // "12.3kFE".
            String text = BarrelTextCache.get(barrel, energy, "FE");
            Font font = mc.font;
            int color = 0xFFFFE03C; // energy yellow
            // World-space text
            pose.pushPose();
            // After the 180-degree turn, the -0.003 step points outward, toward the viewer.
            pose.translate(0.0f, -0.062f, 0.0f);
            pose.mulPose(Axis.YP.rotationDegrees(180f));
            pose.translate(0.0f, 0.0f, -0.003f);
            // The negative Y flips the font's downward axis. Together with the turn, the negative
            // X makes the text read left to right, and one font pixel is 0.006 block.
            pose.scale(-0.006f, -0.006f, 0.006f); // mirror X
            // Starting at minus half the width centres the text; it has no shadow and no backdrop.
            font.drawInBatch(text, -font.width(text) / 2f, 0f, color, false,
                    pose.last().pose(), buffers, Font.DisplayMode.NORMAL,
                    0, LightTexture.FULL_BRIGHT);
            pose.popPose();
        }
        if (barrel.isLocked()) LockIcon.render(pose, buffers, -0.06f, 0.19f, 0.12f);
        // Undoes the face translation and rotation.
        pose.popPose();
    }
}
