// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the first-person camera at the player's eyes, set each frame.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double FOV_DEGREES = 70;
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot;
    private float yRot;

    /** Follows the player: eye position and look angles. */
    public void setup(Player player) {
        position = player.getEyePosition();
        xRot = player.getXRot();
        yRot = player.getYRot();
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    /**
     * Stand-in: perspective projection of a world point onto a width x height image (vertical FOV 70 degrees);
     * returns {screenX, screenY, pixels per block at that depth}, or null behind the camera.
     */
    public double[] project(Vec3 world, int width, int height) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        // up = right x forward
        double ux = -rz * fy, uy = rz * fx - rx * fz, uz = rx * fy;
        double dx = world.x - position.x, dy = world.y - position.y, dz = world.z - position.z;
        double depth = dx * fx + dy * fy + dz * fz;
        if (depth < 0.05) return null;
        double focal = (height / 2.0) / Math.tan(Math.toRadians(FOV_DEGREES / 2));
        double scale = focal / depth;
        return new double[] {width / 2.0 + (dx * rx + dz * rz) * scale, height / 2.0 - (dx * ux + dy * uy + dz * uz) * scale, scale};
    }
}
