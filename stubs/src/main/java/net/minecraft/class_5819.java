// Stand-in for Minecraft's Random (class_5819): a seeded random source.
package net.minecraft;

public interface class_5819 {
    int nextInt(int bound);

    double nextDouble();

    float nextFloat();

    static class_5819 create(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return new class_5819() {
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            public double nextDouble() {
                return random.nextDouble();
            }

            public float nextFloat() {
                return random.nextFloat();
            }
        };
    }
}
