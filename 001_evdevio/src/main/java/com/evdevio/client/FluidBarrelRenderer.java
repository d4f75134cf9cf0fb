/*
 * Draws the fluid barrel's front face in the world: a small bucket icon for the stored fluid, the
 * amount in millibuckets, and a lock marker when the barrel is locked. render exits early unless
 * there is something to show, the block has a level, and the camera is both in front of the face
 * and looking toward it. It then builds every element inside one pose moved onto the FACING side.
 */
package com.evdevio.client;

import com.evdevio.block.FluidBarrelBlock;
import com.evdevio.block.entity.FluidBarrelBlockEntity;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

public class FluidBarrelRenderer implements BlockEntityRenderer<FluidBarrelBlockEntity> {
    public FluidBarrelRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(FluidBarrelBlockEntity barrel, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        FluidStack fluid = barrel.fluidHandler().getFluidInTank(0);
        // Both the tank's stack and the barrel's own amount must be non-empty; a locked barrel
        // with no fluid still goes on to draw just the lock.
        boolean hasFluid = !fluid.isEmpty() && barrel.fluidAmount() > 0;
        if (!hasFluid && !barrel.isLocked()) {
            return;
        }
        Level level = barrel.getLevel();
        if (level == null) {
            return;
        }
        Direction facing = barrel.getBlockState().getValue(FluidBarrelBlock.FACING);
        Minecraft mc = Minecraft.getInstance();
        Vec3 normal = new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        Vec3 center = Vec3.atCenterOf(barrel.getBlockPos());
        // The face plane lies 0.5 from the block centre, so this needs the camera at least 0.1
        // beyond it along the facing normal; e.g. facing NORTH gives normal (0, 0, -1), and a
        // camera 2 blocks north of the centre scores 2 and passes.
        if (mc.gameRenderer.getMainCamera().getPosition().subtract(center).dot(normal) < 0.6D) {
            return;
        }
        // The view direction must point back into the face (dot below -0.2), so nothing is drawn
        // when the face is seen only edge-on or from behind.
        if (mc.player == null || mc.player.getViewVector(partialTick).dot(normal) > -0.2D) {
            return;
        }

        poseStack.pushPose();
        // 0.505 puts the origin just outside the face plane at 0.5, so the drawings are not lost
        // in the block's own surface.
        poseStack.translate(0.5D + facing.getStepX() * 0.505D, 0.5D + facing.getStepY() * 0.505D, 0.5D + facing.getStepZ() * 0.505D);
        float yRot;
        // Turns the local axes to match the face; SOUTH and any vertical facing fall to the
        // default of no rotation.
        switch (facing) {
            case NORTH -> yRot = 180F;
            case EAST -> yRot = 90F;
            case WEST -> yRot = 270F;
            default -> yRot = 0F;
        }
        poseStack.mulPose(Axis.YP.rotationDegrees(yRot));

        // The bucket item may still give an empty stack, so the stack is checked again before
        // drawing.
        if (hasFluid && fluid.getFluid().getBucket() != null) {
            ItemStack bucketStack = new ItemStack(fluid.getFluid().getBucket());
            if (!bucketStack.isEmpty()) {
                poseStack.pushPose();
                // Lifts the icon slightly above the face centre and shrinks the item model to a
                // fifth of its size.
                poseStack.translate(0.0D, 0.04D, 0.0D);
                poseStack.scale(0.2F, 0.2F, 0.2F);
                // FULL_BRIGHT is full block and sky light, so the icon stays bright regardless of
                // surroundings.
                mc.getItemRenderer().renderStatic(bucketStack, ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, poseStack, buffer, level, 0);
                poseStack.popPose();
            }
        }

        if (hasFluid) {
            String amountText = BarrelTextCache.get(barrel, barrel.fluidAmount(), "mB");
            Font font = Minecraft.getInstance().font;
            poseStack.pushPose();
            // Moves the text below the centre, turns it to face outward and nudges it off the
            // face; the negative x and y scale flips font space, where y grows downward, into
            // world space at 0.006 blocks per font pixel.
            poseStack.translate(0.0F, -0.062F, 0.0F);
            poseStack.mulPose(Axis.YP.rotationDegrees(180F));
            poseStack.translate(0.0F, 0.0F, -0.003F);
            poseStack.scale(-0.006F, -0.006F, 0.006F);
            // Centring uses half the string width; NORMAL mode is depth-tested, so blocks in front
            // of the face hide the text.
            font.drawInBatch(amountText, -font.width(amountText) / 2f, 0, 0xFFE8F4FF, false, poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
            poseStack.popPose();
        }

        if (barrel.isLocked()) {
            // The lock sits near the top of the face as a 0.12 square whose left edge at -0.06
            // centres it horizontally.
            LockIcon.render(poseStack, buffer, -0.06F, 0.19F, 0.12F);
        }

        // Pops the outer pose so the caller's stack is left as it came in.
        poseStack.popPose();
    }
}
