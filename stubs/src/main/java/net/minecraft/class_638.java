// Stand-in for Minecraft's ClientWorld (class_638), which here is also the game's server: it builds the
// default arena (stone floor, a wall behind spawn, "Player" facing "Opponent", an end crystal and a charged
// respawn anchor) and runs each tick: movement from the key bindings, sprint, item use (shield), attacks
// with strike-back, totem pops, respawns, effects, hurt and fire time, the anchor's particles and the
// crosshair target.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
    public static final double ENTITY_REACH = 3.0, BLOCK_REACH = 4.5, WALK_SPEED = 0.1;
    /**
     * Both player-list entries get this fixed latency, where Minecraft takes each entry's latency
     * from the server.
     */
    public static final int PING = 42;
    public final class_310 client;
    private final class_746 player;
    private final class_745 opponent;
    private final class_1511 crystal;
    private final class_2338 anchorPos = new class_2338(3, 0, 5);
    private final List<class_1297> entities = new ArrayList<>();
    private final class_634 networkHandler = new class_634();
    private final class_5819 random = class_5819.create(42L);
    private final Map<String, Integer> kills = new LinkedHashMap<>();
    public String sidebarTitle = "Arena";
    public List<String> sidebarLines = new ArrayList<>();
    public final List<String> chat = new ArrayList<>();
    public long time;

    /**
     * The world builds its own blocks, players, crystal, scores and chat here, where Minecraft's
     * ClientWorld is filled from the server connection.
     */
    public class_638(class_310 client) {
        this.client = client;
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) setBlockState(new class_2338(x, -1, z), class_2246.STONE.getDefaultState());
            for (int y = 0; y < 4; y++) setBlockState(new class_2338(x, y, -4), class_2246.STONE.getDefaultState());
        }
        setBlockState(anchorPos, class_4969.charged(4));

        player = new class_746(this, "Player");
        player.setPosition(0.5, 0.0, 0.0);
        class_1661 inventory = player.method_31548();
        inventory.setStack(0, new class_1799(class_1802.DIAMOND_SWORD));
        inventory.setStack(1, new class_1799(class_1802.field_8288));
        inventory.setStack(2, new class_1799(class_1802.field_8255));
        inventory.setStack(3, new class_1799(class_1802.field_8466, 16));
        inventory.setStack(4, new class_1799(class_1802.field_8477, 32));
        inventory.setStack(5, new class_1799(class_1802.field_22020, 4));
        inventory.setStack(6, new class_1799(class_1802.field_8547));
        inventory.setStack(7, new class_1799(class_1802.field_8367, 8));
        inventory.setStack(8, new class_1799(class_1802.field_8288));
        for (int i = 9; i < 14; i++) inventory.setStack(i, new class_1799(class_1802.field_8288));
        inventory.setStack(18, new class_1799(class_1802.field_8477, 64));
        inventory.setStack(class_1661.OFF_HAND, new class_1799(class_1802.field_8288));
        equip(player, class_1304.HEAD, class_1802.DIAMOND_HELMET, 120);
        equip(player, class_1304.CHEST, class_1802.DIAMOND_CHESTPLATE, 300);
        equip(player, class_1304.LEGS, class_1802.DIAMOND_LEGGINGS, 60);
        equip(player, class_1304.FEET, class_1802.DIAMOND_BOOTS, 400);
        player.method_6092(new class_1293(class_1294.SPEED, 90 * 20, 0));
        player.method_6092(new class_1293(class_1294.field_5924, 11 * 20, 1));

        opponent = new class_745(this, "Opponent");
        opponent.setPosition(0.5, 0.0, 3.0);
        opponent.setYaw(180.0f);
        opponent.prevYaw = 180.0f;
        opponent.setHealth(14.0f);
        opponent.setEquippedStack(class_1304.MAINHAND, new class_1799(class_1802.field_8288));
        equip(opponent, class_1304.HEAD, class_1802.field_22027, 40);
        equip(opponent, class_1304.CHEST, class_1802.field_22028, 80);
        equip(opponent, class_1304.LEGS, class_1802.field_22029, 20);
        equip(opponent, class_1304.FEET, class_1802.field_22030, 60);

        crystal = new class_1511(this);
        crystal.setPosition(-3.5, 0.0, 5.5);
        crystal.setBeamTarget(new class_2338(0, 8, 12));

        entities.add(player);
        entities.add(opponent);
        entities.add(crystal);
        networkHandler.addPlayer(player, PING);
        networkHandler.addPlayer(opponent, PING);
        kills.put("Player", 0);
        kills.put("Opponent", 0);
        updateSidebar();
        chat.add("Player joined the game");
        chat.add("Opponent joined the game");
    }

    private static void equip(class_1309 entity, class_1304 slot, class_1792 item, int damage) {
        class_1799 stack = new class_1799(item);
        stack.setDamage(damage);
        entity.setEquippedStack(slot, stack);
    }

    public class_746 player() {
        return player;
    }

    public class_745 opponent() {
        return opponent;
    }

    public List<class_1297> entities() {
        return entities;
    }

    public class_634 networkHandler() {
        return networkHandler;
    }

    /**
     * Movement, shield use and attacks are driven from the key bindings here, work that
     * Minecraft's ClientWorld tick leaves to the client and player classes.
     */
    public void tick() {
        time++;
        for (class_1297 entity : entities) entity.tick();
        class_315 options = client.field_1690;
        if (client.field_1755 == null) {
            movePlayer(options);
            useItem(options);
            updateCrosshair();
            while (options.field_1886.method_1436()) attack();
        } else {
            while (options.field_1886.method_1436()) {
            }
            player.activeHand = null;
        }
        double dx = player.x - opponent.x, dz = player.z - opponent.z;
        opponent.setYaw((float) -Math.toDegrees(Math.atan2(dx, dz)));
        class_2680 anchor = method_8320(anchorPos);
        anchor.method_26204().method_9496(anchor, this, anchorPos, random);
        updateCrosshair();
    }

    private void movePlayer(class_315 options) {
        float forward = (options.field_1894.method_1434() ? 1 : 0) - (options.field_1881.method_1434() ? 1 : 0);
        float strafe = (options.field_1913.method_1434() ? 1 : 0) - (options.field_1849.method_1434() ? 1 : 0);
        player.setSneaking(options.field_1832.method_1434());
        boolean moving = forward != 0 || strafe != 0;
        if (player.isSprinting() && (!moving || player.method_5715() || player.method_6115())) player.method_5728(false);
        if (!moving) return;
        double speed = WALK_SPEED;
        if (player.isSprinting()) speed *= 1.3;
        if (player.method_5715()) speed *= 0.3;
        if (player.method_6115()) speed *= 0.2;
        class_1293 boost = player.getEffect(class_1294.SPEED);
        if (boost != null) speed *= 1.0 + 0.2 * (boost.method_5578() + 1);
        double length = Math.sqrt(forward * forward + strafe * strafe);
        double yaw = Math.toRadians(player.yaw);
        double mx = (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) / length * speed;
        double mz = (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) / length * speed;
        player.x += allowedMove(mx, 0);
        player.z += allowedMove(0, mz);
    }

    /** How far of the move the player can go before touching a solid block (to within 0.001). */
    private double allowedMove(double mx, double mz) {
        double lo = 0, hi = 1;
        if (!collides(player.method_5829().method_989(mx, 0, mz))) return mx + mz;
        for (int i = 0; i < 12; i++) {
            double mid = (lo + hi) / 2;
            if (collides(player.method_5829().method_989(mx * mid, 0, mz * mid))) hi = mid;
            else lo = mid;
        }
        return (mx + mz) * lo;
    }

    /** Whether the box overlaps a solid block. */
    public boolean collides(class_238 box) {
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++) {
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++) {
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++) {
                    if (isSolid(x, y, z)) return true;
                }
            }
        }
        return false;
    }

    /** Holding use raises a shield held in either hand (main hand first). */
    private void useItem(class_315 options) {
        if (!options.field_1904.method_1434()) {
            player.activeHand = null;
        } else if (player.activeHand == null || !player.method_6118(player.activeHand).method_31574(class_1802.field_8255)) {
            player.activeHand = player.method_6047().method_31574(class_1802.field_8255) ? class_1304.MAINHAND
                    : player.getOffHandStack().method_31574(class_1802.field_8255) ? class_1304.OFFHAND : null;
        }
    }

    /** The player hits the living entity under the crosshair for 4; it strikes back for 4 unless blocked. */
    private void attack() {
        if (!(client.field_1765 instanceof class_3966 hit) || !(hit.method_17782() instanceof class_1309 target) || target == player) return;
        if (target.damage(4.0f)) {
            onDeath(target, player);
            return;
        }
        if (!player.method_6039() && player.damage(4.0f)) onDeath(player, target);
    }

    private void onDeath(class_1309 entity, class_1309 killer) {
        chat.add(entity.method_5477().getString() + " was slain by " + killer.method_5477().getString());
        kills.merge(killer.method_5477().getString(), 1, Integer::sum);
        updateSidebar();
        for (class_1293 effect : new ArrayList<>(entity.method_6026())) entity.method_6016(effect.method_5579());
        entity.setHealth(entity.method_6063());
        entity.setAbsorptionAmount(0.0f);
        entity.fireTicks = 0;
        // A slain entity is healed and moved back at once; in Minecraft a player who dies gets a
        // death screen and respawns only on request.
        if (entity == player) {
            player.setPosition(0.5, 0.0, 0.0);
        } else if (entity == opponent) {
            opponent.setPosition(0.5, 0.0, 3.0);
            if (opponent.method_6047().method_7960()) opponent.setEquippedStack(class_1304.MAINHAND, new class_1799(class_1802.field_8288));
        }
    }

    private void updateSidebar() {
        sidebarLines = new ArrayList<>();
        kills.forEach((name, score) -> sidebarLines.add(name + ": " + score));
    }

    /** The crosshair target: a living entity within 3 blocks, else a solid block within 4.5, else null. */
    public void updateCrosshair() {
        // Minecraft's game renderer picks the crosshair target each frame; here tick sets it, once
        // before attacks while no screen is open and again at the end.
        class_243 eye = player.getEyePos();
        class_243 dir = player.method_5828(1.0f);
        double[] block = raycastBlock(eye, dir, BLOCK_REACH);
        double best = block != null ? block[0] : Double.MAX_VALUE;
        class_239 target = block == null ? null
                : new class_3965(new class_2338((int) block[1], (int) block[2], (int) block[3]));
        for (class_1297 entity : entities) {
            if (entity == player || !(entity instanceof class_1309)) continue;
            double distance = entity.method_5829().rayDistance(eye, dir);
            if (distance >= 0 && distance <= ENTITY_REACH && distance < best) {
                best = distance;
                target = new class_3966(entity);
            }
        }
        client.field_1765 = target;
    }

    @Override
    public void addParticle(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        // Particles go straight to the particle manager, without the distance and particle-setting
        // checks Minecraft applies first.
        client.field_1713.addParticle(type, x, y, z, vx, vy, vz);
    }

    @Override
    public void playTotemEffects(class_1309 entity) {
        client.field_1713.method_3051(entity, class_2398.field_11220, 30);
        if (entity == client.field_1724) client.field_1773.method_3189(new class_1799(class_1802.field_8288));
    }
}
