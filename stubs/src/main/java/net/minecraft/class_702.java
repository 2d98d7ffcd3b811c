// Stand-in for Minecraft's ParticleManager (class_702): live particles and emitters that spawn particles
// around an entity for a number of ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    public static final int MAX_PARTICLES = 16384;
    private final class_5819 random = class_5819.create(7L);
    /** Live particles, oldest first. */
    public final List<class_703> particles = new ArrayList<>();
    public final List<Emitter> emitters = new ArrayList<>();

    /** addEmitter: spawns particles of the type around the entity each tick for maxAge ticks. */
    public void method_3051(class_1297 entity, class_2394 type, int maxAge) {
        emitters.add(new Emitter(entity, type, maxAge));
    }

    /** addParticle. */
    public void method_3058(class_703 particle) {
        if (particles.size() >= MAX_PARTICLES) particles.remove(0);
        particles.add(particle);
    }

    /** Creates a particle of the type and adds it. */
    public void addParticle(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        class_703 particle = type == class_2398.field_11220
                ? new class_734(x, y, z, vx, vy, vz, random)
                : new class_703(type, x, y, z, vx, vy, vz, 40 + random.nextInt(20)) {
                };
        method_3058(particle);
    }

    public void tick() {
        for (Emitter emitter : new ArrayList<>(emitters)) {
            emitter.tick();
            if (emitter.age >= emitter.maxAge) emitters.remove(emitter);
        }
        particles.removeIf(particle -> {
            particle.tick();
            return !particle.isAlive();
        });
    }

    public void clear() {
        particles.clear();
        emitters.clear();
    }

    public final class Emitter {
        public final class_1297 entity;
        public final class_2394 type;
        public final int maxAge;
        public int age;

        Emitter(class_1297 entity, class_2394 type, int maxAge) {
            this.entity = entity;
            this.type = type;
            this.maxAge = maxAge;
        }

        /** Sixteen particles from random directions in and around the entity's box. */
        void tick() {
            for (int i = 0; i < 16; i++) {
                double dx, dy, dz;
                do {
                    dx = random.nextDouble() * 2 - 1;
                    dy = random.nextDouble() * 2 - 1;
                    dz = random.nextDouble() * 2 - 1;
                } while (dx * dx + dy * dy + dz * dz > 1);
                double x = entity.x + dx * entity.width / 4.0;
                double y = entity.y + entity.height / 2.0 + dy * entity.height / 4.0;
                double z = entity.z + dz * entity.width / 4.0;
                addParticle(type, x, y, z, dx * 0.5, (dy + 0.2) * 0.5, dz * 0.5);
            }
            age++;
        }
    }
}
