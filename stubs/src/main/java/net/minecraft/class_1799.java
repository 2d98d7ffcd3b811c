// Stand-in for Minecraft's ItemStack (class_1799): an item with a count and damage.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);
    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }

    public boolean method_7963() {
        return item.maxDamage() > 0;
    }

    public int method_7936() {
        return item.maxDamage();
    }

    public int method_7919() {
        return damage;
    }

    /** hasGlint: enchanted items shine. */
    public boolean method_7958() {
        // Glint comes only from a fixed per-item flag; the game also makes any enchanted stack
        // shine, and stacks here carry no enchantments.
        return item.hasGlint();
    }

    public class_1792 getItem() {
        return method_7960() ? class_1802.AIR : item;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != field_8037) this.count = count;
    }

    public void decrement(int amount) {
        setCount(count - amount);
    }

    public void setDamage(int damage) {
        this.damage = Math.max(0, Math.min(damage, item.maxDamage()));
    }

    public int getMaxCount() {
        return item.maxCount();
    }

    /** Splits off up to amount items into a new stack. */
    public class_1799 split(int amount) {
        int taken = Math.min(amount, getCount());
        class_1799 part = method_7972();
        if (taken <= 0) return field_8037;
        part.count = taken;
        decrement(taken);
        return part;
    }

    /** Whether both stacks can merge into one (same item, stackable). */
    public boolean canCombine(class_1799 other) {
        return !method_7960() && !other.method_7960() && item == other.item && getMaxCount() > 1 && damage == other.damage;
    }

    public class_2561 getName() {
        // Always the item's own name; the game prefers a custom name set on the stack, which
        // stacks here cannot have.
        return class_2561.method_43470(item.name());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
