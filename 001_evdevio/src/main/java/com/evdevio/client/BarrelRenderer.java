package com.evdevio.client;

import com.evdevio.block.BarrelBlock;
import com.evdevio.block.entity.BarrelBlockEntity;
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

/**
 * Item-barrel renderer: the stored item on the front face, plus the count as
 * world-space text drawn with {@code drawInBatch}.
 *
 * Nothing is drawn when the camera is behind or too close to the face plane, or
 * when the player is not looking toward the face.
 */
public class BarrelRenderer implements BlockEntityRenderer<BarrelBlockEntity> {

    public BarrelRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(BarrelBlockEntity barrel, float partial, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        ItemStack stored = barrel.getStoredType();
        long count = barrel.count();
        // A locked barrel keeps showing its item and a zero count after it empties; an unlocked
        // empty one draws nothing.
        if (stored.isEmpty() || (count <= 0 && !barrel.isLocked())) return;
        Level level = barrel.getLevel();
        if (level == null) return;
        Direction facing = barrel.getBlockState().getValue(BarrelBlock.FACING);
        Minecraft mc = Minecraft.getInstance();
        // Skip the whole item+text when the camera is not in front of the face, or
        // the player is not looking toward it.
        Vec3 normal = new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        Vec3 center = Vec3.atCenterOf(barrel.getBlockPos());
        // The camera must sit at least 0.6 blocks in front of the block centre along the face
        // normal, which is about 0.1 past the face plane, so nothing is drawn from behind or
        // edge-on.
        if (mc.gameRenderer.getMainCamera().getPosition().subtract(center).dot(normal) < 0.6) return;
        // A view vector pointing into the face has a negative dot product with the normal; at -0.2
        // or above the player is looking sideways or away.
        if (mc.player == null || mc.player.getViewVector(partial).dot(normal) > -0.2) return;

        // Push just outside the face's outer plane.
        pose.pushPose();
        // 0.545 from the centre puts the content 0.045 outside the face plane, in front of the
        // block model.
        pose.translate(0.5 + facing.getStepX() * 0.545, 0.5 + facing.getStepY() * 0.545,
                0.5 + facing.getStepZ() * 0.545);
        // Turns local +Z toward the face so the item and text face outward; SOUTH needs no turn,
        // and UP and DOWN also fall to 0.
        pose.mulPose(Axis.YP.rotationDegrees(switch (facing) {
            case NORTH -> 180f;
            case EAST -> 90f;
            case WEST -> 270f;
            default -> 0f;
        }));

        // The item, scaled to 0.20 and drawn fullbright.
        pose.pushPose();
        pose.translate(0, 0.04, 0.);
        pose.scale(0.20f, 0.20f, 0.20f);
        // FULL_BRIGHT packs sky light 15 and block light 15, so the item ignores world lighting.
        Minecraft.getInstance().getItemRenderer().renderStatic(stored, ItemDisplayContext.FIXED,
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, pose, buffers, level, 0);
        pose.popPose();

        // Count text in world space, tinted with the tier colour.
        String text = BarrelTextCache.get(barrel, count, "");
        Font font = Minecraft.getInstance().font;
        // The tier colour carries no alpha; without the 0xFF high byte the text would draw fully
        // transparent.
        int color = 0xFF000000 | barrel.tier().color();
        pose.pushPose();
        pose.translate(0.0f, -0.062f, 0.0f);
        // After this half turn the text would read backwards; the negative X scale below flips it
        // back.
        pose.mulPose(Axis.YP.rotationDegrees(180f));
        pose.translate(0.0f, 0.0f, -0.003f);
        // Negative Y turns the font's downward Y into world up, and 0.006 makes one font pixel
        // 0.006 blocks.
        pose.scale(-0.006f, -0.006f, 0.006f);    // mirror X
        // The negative half width centres the text on the face.
        font.drawInBatch(text, -font.width(text) / 2f, 0f, color, false,
                pose.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        pose.popPose();

        if (barrel.isLocked()) LockIcon.render(pose, buffers, -0.06f, 0.19f, 0.12f);

        pose.popPose();
    }

    private static final String[] UNITS = {"", "k", "m", "b", "t", "q", "qi"};

    public static String formatCount(long count) {
        // Values below 10,000 stay exact, so 9999 prints as "9999" rather than "10.0k".
        if (count < 10_000) return String.valueOf(count);
        double v = count;
        int u = 0;
        // Divides by 1000 per unit and stops at the last suffix, so larger values show above 1000
        // with "qi". From 999.5 on a value would round to "1000", so it takes the next unit.
        while (v >= 999.5 && u < UNITS.length - 1) { v /= 1000; u++; }
        // Two or fewer integer digits keep one decimal: 12,345 gives "12.3k" and 123,456 gives
        // "123k"; from 99.95 on one decimal would round to "100.0", so none is kept.
        return (v >= 99.95 ? String.format("%.0f", v) : String.format("%.1f", v)) + UNITS[u];
    }
}
