// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): buffers per render type; BufferSource records what a frame drew.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Records instead of rasterizing: strings, items and textured quads become {@link Minecraft.Drawn} entries
     * with world positions (poses are camera-relative, as the frame sets them up) and the block entity being rendered.
     */
    class BufferSource implements MultiBufferSource {
        private final Vec3 camera;
        private final List<Minecraft.Drawn> drawn = new ArrayList<>();
        private BlockPos blockPos;

        public BufferSource(Vec3 camera) {
            this.camera = camera;
        }

        /** Stand-in: the block entity position the following drawing belongs to. */
        public void setBlockPos(BlockPos blockPos) {
            this.blockPos = blockPos;
        }

        /** Stand-in: records one drawn thing at the pose-transformed local point (x, y, z). */
        public void record(String kind, String text, int color, Matrix4f pose, float x, float y, float z) {
            drawn.add(new Minecraft.Drawn(kind, text, color, blockPos, toWorld(pose.transformPosition(x, y, z, new Vector3f()))));
        }

        public List<Minecraft.Drawn> drawn() {
            return drawn;
        }

        private Vec3 toWorld(Vector3f relative) {
            return new Vec3(camera.x + relative.x(), camera.y + relative.y(), camera.z + relative.z());
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new QuadRecorder(String.valueOf(type.texture()));
        }

        /** One "texture" record per quad (4 vertices) at the quad's centre, coloured by its last setColor. */
        private final class QuadRecorder implements VertexConsumer {
            private final String texture;
            private int vertices;
            private int index;
            private int color;
            private final Vector3f sum = new Vector3f();

            QuadRecorder(String texture) {
                this.texture = texture;
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                if (vertices % 4 == 0) {
                    index = drawn.size();
                    drawn.add(null);
                    sum.zero();
                    color = 0xFFFFFFFF;
                }
                vertices++;
                sum.add(x, y, z);
                update();
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                color = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255);
                if (vertices > 0) update();
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int packedLight) {
                return this;
            }

            private void update() {
                int n = (vertices - 1) % 4 + 1;
                drawn.set(index, new Minecraft.Drawn("texture", texture, color, blockPos,
                        toWorld(new Vector3f(sum).div(n))));
            }
        }
    }
}
