/*
 * Keeps the client's registry of modules, each with its settings, category, keybind and HUD
 * position, and runs the per-tick logic that pushes game options to match them. Public tick
 * methods (tickExtras, tickModules, tickMenuKey) poll keys through GLFW and hand each feature to
 * its own ticker. A ticker copies an option's value into a nullable or -1 sentinel field the first
 * time it overrides it, then writes that copy back when the module turns off or the player leaves
 * a world. Modules are found by exact name through module(). Public setters such as setEnabled,
 * toggle and setKeybind save the whole list, while the load* methods only assign, so
 * ModuleConfig.load in the static block can apply saved values without writing the file back.
 */
package com.evrorel.client;

import com.evrorel.mixin.SimpleOptionAccessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5498;
import net.minecraft.class_5636;
import net.minecraft.class_7172;

import org.lwjgl.glfw.GLFW;

/**
 * Holds only static state; the private constructor prevents instances, so every ticker shares the
 * same saved originals across ticks.
 */
public final class EvrorelClient {
    /**
     * Millisecond timestamps of left presses (button 0), appended in arrival order; trimClicks
     * removes entries from the front, so the deque holds roughly the last second of presses.
     */
    private static final Deque<Long> LEFT_CLICKS = new ArrayDeque<>();
    /**
     * Same as LEFT_CLICKS for button 1; clicksPerSecond also reads this deque for any button other
     * than 0.
     */
    private static final Deque<Long> RIGHT_CLICKS = new ArrayDeque<>();
    /**
     * Puts the seven shared HUD style settings after a module's own settings, so every HUD module
     * gets the same ids for text, label, background and border colors and the shadow toggle.
     * Module.isHudWidget looks for label_color, so any module built through hud() counts as a HUD
     * widget. Example: hud(toggle show_fps_label) returns 8 settings, with the module's own
     * setting first.
     */
    private static ModuleSetting[] hud(ModuleSetting... own) {
        // List.of gives an immutable list, so it is wrapped in an ArrayList before the appends;
        // List.of also rejects null settings.
        List<ModuleSetting> all = new ArrayList<>(List.of(own));
        all.add(ModuleSetting.color("text_color","Text Color",0xFFF4F5F7));
        all.add(ModuleSetting.color("label_color","Label Color",0xFF5C9DFF));
        all.add(ModuleSetting.toggle("show_background","Background",true));
        all.add(ModuleSetting.color("background_color","Background Color",0x99101620));
        all.add(ModuleSetting.toggle("show_border","Border",false));
        all.add(ModuleSetting.color("border_color","Border Color",0xFF2F6BFF));
        all.add(ModuleSetting.toggle("text_shadow","Text Shadow",true));
        return all.toArray(ModuleSetting[]::new);
    }

    /**
     * Every module in menu order. The boolean argument is both the starting enabled state and
     * defaultEnabled, which applyPreset restores for preset names it does not know. Names must be
     * unique and must match the strings passed to module() elsewhere in this class, because
     * module() returns the first match and throws when nothing matches. Setting ids must likewise
     * be unique within one module for setting() to find the right one.
     */
    private static final List<Module> MODULES = new ArrayList<>(List.of(
            new Module("Keystrokes", "HUD", "Display keyboard and mouse inputs with a customizable layout.", false,
                    ModuleSetting.keyset("keys", "Keyboard layout", KeyboardLayout.DEFAULT_KEYS),
                ModuleSetting.mode("mouse_style","Mouse Display Style","Mouse Model","Buttons","Hidden"),
                    ModuleSetting.color("text_color", "Key Text Color", 0xFFFFFFFF),
                    ModuleSetting.color("active_color", "Active Color", 0xFF2F6BFF),
                    ModuleSetting.color("idle_color", "Idle Color", 0xC5000000),
                ModuleSetting.color("outline_color","Mouse Outline Color",0xFF2F6BFF),
                    ModuleSetting.slider("opacity", "Opacity", 0.1, 1.0, 0.1, 0.8),
                    ModuleSetting.toggle("show_left_cps","Show Left Click CPS",true),
                    ModuleSetting.toggle("show_right_cps","Show Right Click CPS",true),
                    ModuleSetting.slider("cps_scale","CPS Text Scale",0.5,2.0,0.1,1.0)),
                new Module("Keystrokes Mouse", "HUD", "The Keystrokes mouse. Move and resize it on its own in the HUD editor.", true),
            new Module("Armor Durability","HUD", "Display equipped armor durability.", true,
                hud(ModuleSetting.mode("layout","Layout","Vertical","Horizontal"),
                    ModuleSetting.mode("durability_style","Durability text","Percent","Remaining uses","Both","None"),
                    ModuleSetting.mode("text_position","Text position (horizontal)","Above","Below"),
                    ModuleSetting.toggle("show_bar","Show durability bar",true),
                    ModuleSetting.toggle("show_mainhand","Include held item",false),
                    ModuleSetting.toggle("color_by_durability","Color text by durability",true),
                    ModuleSetting.color("full_color","Healthy Color",0xFF5BD97A),
                    ModuleSetting.color("warn_color","Half Color",0xFFFFC857),
                    ModuleSetting.color("low_color","Low Color",0xFFFF5C5C),
                    ModuleSetting.slider("warning_threshold","Low durability at (%)",5.0,80.0,5.0,25.0))),
            new Module("Title Tweaks","HUD", "Customize the vanilla title and subtitle overlay.", true,
                ModuleSetting.toggle("hide_subtitle","Hide subtitle",true)),
            new Module("FPS Display", "HUD", "Display your current framerate.", true,
                hud(ModuleSetting.toggle("show_fps_label","Show FPS label",true))),
            new Module("Ping Display", "HUD", "Display your current server latency.", true,
                hud(ModuleSetting.toggle("color_by_latency","Color by latency",true),
                    ModuleSetting.color("good_color","Good Ping Color",0xFF5BD97A),
                    ModuleSetting.color("ok_color","Medium Ping Color",0xFFFFC857),
                    ModuleSetting.color("bad_color","Bad Ping Color",0xFFFF5C5C))),
            new Module("CPS Display", "HUD", "Show recent left and right mouse clicks per second.", false,
                hud(ModuleSetting.toggle("show_left","Show left clicks",true),
                    ModuleSetting.toggle("show_right","Show right clicks",true),
                    ModuleSetting.mode("display_style","Display style","Compact","LMB / RMB" ))),
            new Module("Totem Pop Counter","HUD", "Counts genuine client-observed totem activations.", true,
                hud(ModuleSetting.mode("counter_style","Counter style","Compact","Detailed"),
                    ModuleSetting.slider("display_seconds","Display time",1.0,10.0,1.0,4.0),
                    ModuleSetting.color("notice_color","Pop Notice Color",0xFFFFC857))),
            new Module("Toggle Sprint", "UTILITY", "Sprint automatically while moving forward.", false,
                    ModuleSetting.toggle("sprint_in_all_directions", "Sprint in all directions", false),
                    ModuleSetting.toggle("keep_sprinting", "Keep sprint enabled", true)),
                new Module("Custom Text","HUD", "Add your own text anywhere on screen.", false,
                hud(ModuleSetting.text("texts","Texts","",600))),
                new Module("Combat Hitboxes", "COMBAT", "Show the targeted entity and its distance.", true,
                hud(ModuleSetting.toggle("custom_hitboxes","Styled hitboxes (turn on with F3+B)",true),
                ModuleSetting.color("box_color","Box Color",0xFF3CF5D0),
                ModuleSetting.color("eye_color","Eye Line Color",0xFFE8873A),
                ModuleSetting.slider("box_width","Line thickness",1.0,5.0,1.0,2.0),
                ModuleSetting.toggle("hide_view_line","Hide look line",true),
                ModuleSetting.toggle("show_tracers","Show target marker",false),
                ModuleSetting.slider("line_width","Marker thickness",1.0,4.0,1.0,1.0),
                ModuleSetting.toggle("show_health","Show target health",true))),
            new Module("Mouse Tweaks", "UTILITY", "Hold Shift and drag to quick-move items.", true,
                ModuleSetting.toggle("right_click_remainder","Right-click remainder",true),
                ModuleSetting.slider("scroll_rows","Scroll rows",1.0,6.0,1.0,3.0)),
                new Module("Perspective", "VISUAL", "Switch to a third-person camera view.", false,
                ModuleSetting.mode("activation","Activation","Hold","Toggle"),
                ModuleSetting.mode("camera_view","View","Behind","In front"),
                ModuleSetting.slider("camera_distance","Camera distance",2.0,20.0,1.0,8.0),
                ModuleSetting.toggle("clip_through_blocks","Clip through blocks",false)),
            new Module("Effect Info","HUD", "Effect icons with timer, bar and level, plus inventory cards.", false,
                ModuleSetting.toggle("show_timer","Timer",true),
                ModuleSetting.mode("timer_place","Timer place","Bottom","Top"),
                ModuleSetting.color("timer_color","Timer Color",0xFFFFFFFF),
                ModuleSetting.toggle("show_bar","Duration bar",true),
                ModuleSetting.color("bar_color","Bar Color",0xFF4F8CFF),
                ModuleSetting.toggle("show_level","Level",true),
                ModuleSetting.color("level_color","Level Color",0xFFFFFFFF),
                ModuleSetting.toggle("low_warning","Blink when ending",true),
                ModuleSetting.slider("low_seconds","Blink below (seconds)",3.0,30.0,1.0,10.0),
                ModuleSetting.toggle("inventory_card","Inventory cards",true)),
            new Module("Block Outline","VISUAL", "Recolor the outline around the block you look at (and optionally show its name).", false,
                hud(ModuleSetting.toggle("world_outline","Recolor the block outline in the world",true),
                ModuleSetting.color("outline_color","Outline Color",0xFF2F6BFF),
                ModuleSetting.slider("outline_width","Outline width",1.0,4.0,1.0,2.0),
                ModuleSetting.toggle("show_block_name","Show block name widget",false))),
            new Module("Nametags", "VISUAL", "Add health and distance to visible entity names.", false,
                ModuleSetting.toggle("show_health", "Show health", true),
                ModuleSetting.toggle("show_distance", "Show distance", true),
                ModuleSetting.toggle("show_self","Show your own nametag in third person",true),
                ModuleSetting.slider("range", "Maximum range", 8.0, 64.0, 4.0, 32.0),
                ModuleSetting.toggle("custom_name_color", "Use custom name color", false),
                ModuleSetting.color("name_color", "Name Color", 0xFFFFFFFF)),
                new Module("Reach Display","HUD", "Show combat distance information.", false,
                hud(ModuleSetting.mode("reach_units","Distance units","Blocks","Meters"),
                ModuleSetting.slider("decimal_places","Decimal places",0.0,3.0,1.0,2.0))),
            new Module("Totem Highlighter", "COMBAT", "Highlight totems of undying in inventories.", true,
                    ModuleSetting.mode("highlight_style", "Highlight style", "Outline", "Fill", "Both"),
                    ModuleSetting.toggle("highlight_hotbar", "Highlight hotbar", true),
                    ModuleSetting.color("highlight_color", "Fill Color", 0xBFFFCC33),
                    ModuleSetting.color("border_color", "Outline Color", 0xFFFFE07A)),
            new Module("Item Highlighter", "UTILITY", "Highlight configured items in open inventories.", true,
                    ModuleSetting.color("highlight_color", "Highlight Color", 0xBFFFF0A0),
                    ModuleSetting.toggle("highlight_end_chest","Highlight ender chests",false)),
                new Module("Scoreboard Toggle","HUD", "Show or hide the vanilla scoreboard sidebar.", false),
                new Module("Sound Tweaks","AUDIO", "Adjust player and overall game sound volumes.", false,
                ModuleSetting.slider("hit_volume","Hit sound volume",0.0,100.0,5.0,75.0),
                ModuleSetting.slider("ui_volume","Overall game volume",0.0,100.0,5.0,60.0)),
            new Module("Inventory Tools", "UTILITY", "Useful shortcuts for inventory management.", false,
                    ModuleSetting.toggle("quick_drop", "Quick move hovered item with R", true),
                    ModuleSetting.toggle("confirm_bulk_drop", "Confirm bulk drop", true)),
            new Module("Performance Boost", "UTILITY", "Temporarily reduce visual settings to improve frame rate.", false,
                ModuleSetting.toggle("reduce_particles","Reduce particles",true),
                ModuleSetting.toggle("hide_entity_shadows","Hide entity shadows",true),
                ModuleSetting.toggle("fast_clouds","Turn clouds off",true)),
            new Module("End Crystal Optimizer","PRIVATE", "Reduce crystal beam and base rendering cost.", false,
                ModuleSetting.toggle("hide_beams","Hide crystal beams",true),
                ModuleSetting.toggle("hide_bases","Hide crystal bases",false)),
            new Module("Anchor Optimizer","PRIVATE", "Reduce respawn-anchor ambient particle effects.", false,
                ModuleSetting.toggle("hide_particles","Hide anchor particles",true)),
            new Module("Angle Display","HUD", "Show your current yaw and pitch.", false,
                hud(ModuleSetting.toggle("show_pitch","Show pitch",true),
                ModuleSetting.slider("angle_decimals","Decimal places",0.0,2.0,1.0,1.0))),
            new Module("Direction","HUD", "Show which compass direction you are facing.", false,
                hud(ModuleSetting.toggle("show_degrees","Show degrees",true))),
            new Module("Heart Overlay","HUD", "Show your health (and absorption) as a number.", false,
                hud(ModuleSetting.toggle("show_absorption","Include absorption",true),
                ModuleSetting.mode("heart_style","Style","Compact","Detailed"),
                ModuleSetting.toggle("color_by_health","Color by health",true))),
            new Module("Fire Tweak","VISUAL", "Lower or hide the first-person fire overlay.", false,
                ModuleSetting.slider("fire_lowering","Lower overlay by",0.0,0.6,0.05,0.25),
                ModuleSetting.toggle("hide_fire","Hide completely",false)),
            new Module("Hurt Cam","VISUAL", "Remove the camera shake when you take damage.", false,
                ModuleSetting.toggle("disable_tilt","Disable hurt camera shake",true)),
            new Module("Particle Tweaks","VISUAL", "Set the particle level while enabled.", false,
                ModuleSetting.mode("particle_level","Particle level","Decreased","Minimal","All")),
            new Module("Alt Hider", "VISUAL", "Hide other players' names (useful when streaming).", false,
                ModuleSetting.mode("hidden_name","Show as","Player","Steve","Anonymous")),
            new Module("FullBright", "VISUAL", "See clearly in the dark: maximum brightness plus night vision.", false),
                new Module("Zoom","VISUAL", "Hold your zoom key to zoom in. Pick any key in the Hold key setting.", true,
                ModuleSetting.slider("zoom_level","Zoom level",1.5,10.0,0.5,4.0)),
                new Module("Crosshairs","VISUAL", "Replace the vanilla crosshair with a custom one.", false,
                ModuleSetting.mode("crosshair_style","Style","Cross","Dot","Circle","Square"),
                ModuleSetting.color("crosshair_color","Color",0xFFFFFFFF),
                ModuleSetting.slider("crosshair_size","Size",2.0,20.0,1.0,6.0),
                ModuleSetting.slider("crosshair_gap","Gap",0.0,10.0,1.0,2.0),
                ModuleSetting.slider("crosshair_thickness","Thickness",1.0,4.0,1.0,1.0),
                ModuleSetting.toggle("crosshair_outline","Outline",true),
                ModuleSetting.toggle("target_color","Turn red over a living target",true),
                ModuleSetting.color("crosshair_outline_color","Outline Color",0xFF000000),
                ModuleSetting.color("target_color_value","Target Color",0xFFFF4444)),
                new Module("Totem Tweaks","COMBAT", "Resize and move the held totem, and customise the totem pop animation and particles.", false,
                ModuleSetting.slider("held_size","Size",0.5,2.0,0.05,1.0).suffix(""),
                ModuleSetting.slider("held_height","Height",-1.0,1.0,0.05,0.0),
                ModuleSetting.toggle("no_equip","No equip",false),
                ModuleSetting.toggle("pulse","Pulse",false),
                ModuleSetting.toggle("hide_pop_animation","Hide pop animation",false),
                ModuleSetting.toggle("pop_tweaks","Pop tweaks",false),
                ModuleSetting.slider("pop_size","Pop size",0.1,1.5,0.05,1.0).suffix(""),
                ModuleSetting.slider("pop_speed","Pop speed",0.25,2.0,0.05,1.0).suffix(""),
                ModuleSetting.toggle("no_spin","No spin",false),
                ModuleSetting.toggle("centred","Centred",false),
                ModuleSetting.toggle("particles","Particles",true),
                ModuleSetting.slider("particle_size","Particle size",0.1,2.0,0.05,1.0).suffix("")),
                new Module("Enchant Glint","VISUAL", "Hide the enchantment glint on items.", false,
                ModuleSetting.toggle("hide_glint","Hide glint",true)),
            new Module("Chat Tweaks","UTILITY", "Adjust chat transparency and background.", false,
                ModuleSetting.toggle("hide_background","Hide chat background",false),
                ModuleSetting.slider("chat_opacity","Chat opacity",0.1,1.0,0.1,1.0)),
            new Module("Fog Settings","VISUAL", "Push the fog further away or remove it.", false,
                ModuleSetting.toggle("disable_fog","Remove fog",false),
                ModuleSetting.slider("fog_scale","Fog distance multiplier",0.5,4.0,0.1,1.0),
                ModuleSetting.toggle("keep_liquid_fog","Keep water / lava / snow fog",true)),
            new Module("Shield Tweaks","COMBAT", "Lower the first-person shield so it covers less of the screen.", false,
                ModuleSetting.slider("lower_amount","Lower by",0.05,0.6,0.05,0.2),
                ModuleSetting.mode("apply_when","Apply when","Always","Not blocking","Blocking")),
            new Module("Private Modules", "PRIVATE", "Show or hide the private optimizer modules.", false)
    ));
    /**
     * Kept outside CLIENT_SETTINGS, so clientSetting() never finds it; it is reached only through
     * accentSetting().
     */
    static final ModuleSetting ACCENT_COLOR =
            ModuleSetting.color("accent_color","Menu Accent Color",0xFF2F6BFF);
    /**
     * Global frame cap settings read by tickSmartFps through clientSetting(id). That lookup
     * returns null for an unknown id and tickSmartFps does not check, so renaming an id here turns
     * into a NullPointerException on the next tick.
     */
    static final List<ModuleSetting> CLIENT_SETTINGS = List.of(
            ModuleSetting.toggle("smart_fps","Smart FPS Limit",true),
            ModuleSetting.slider("background_fps","Background FPS",10,60,5,15),
            ModuleSetting.slider("menu_fps","Menu FPS",15,144,5,60),
            ModuleSetting.slider("idle_fps","Idle FPS",15,144,5,30),
            ModuleSetting.slider("idle_seconds","Idle After (s)",10,300,10,60));
    /**
     * Right Shift state from the previous tickMenuKey call; the menu opens only on the up-to-down
     * edge, so holding the key does not reopen it every tick.
     */
    private static boolean menuHeld;
    /**
     * HUD background preference; toggleHudBackground and setCleanHudBackground save after changing
     * it, loadHudBackground does not.
     */
    private static boolean cleanHudBackground;
    /**
     * Pops counted for the local player since the class loaded; nothing in this class resets it.
     */
    private static int localTotemPops;
    /**
     * Epoch milliseconds until which totemNoticeVisible() returns true; it starts at 0, so no
     * notice shows before the first counted pop.
     */
    private static long totemNoticeUntil;
    /**
     * Camera mode read from method_31044 on the first tick Perspective is active. Non-null means
     * the module has overridden the camera and must write this value back through method_31043.
     */
    private static class_5498 perspectiveBeforeModule;
    /**
     * -1 means nothing is saved. The code treats captured volumes as nonnegative, so a value of 0
     * or more means an original waits to be restored.
     */
    private static float originalPlayerVolume = -1;
    private static float originalMasterVolume = -1;
    /**
     * Originals for the three Performance Boost overrides; null means applyPerformanceOptions is
     * not currently overriding that option.
     */
    private static class_4066 originalParticles;
    /**
     * Boxed so that null can mean nothing saved, apart from a saved false.
     */
    private static Boolean originalEntityShadows;
    private static class_4063 originalCloudMode;
    /**
     * Choices for the menu scale mode setting, in order, with Auto first.
     */
    static final String[] MENU_SCALES = {"Auto", "1x", "2x", "3x", "4x", "5x", "6x"};
    /**
     * Not in CLIENT_SETTINGS, so clientSetting() cannot find it; it is reached only through
     * menuScaleSetting().
     */
    private static final ModuleSetting MENU_SCALE = ModuleSetting.mode("menu_scale","Menu Scale",MENU_SCALES);

    static ModuleSetting menuScaleSetting(){return MENU_SCALE;}

    /**
     * Names offered for applyPreset. Only PvP, Minimal and Streaming have module lists there, so
     * Default reaches the switch's default branch and restores shipped states.
     */
    public static final List<String> PRESETS = List.of("Default", "PvP", "Minimal", "Streaming");

        /**
         * Returns the immutable List.of list, so callers can read the settings and change their
         * values but cannot add or remove entries.
         */
        public static List<ModuleSetting> clientSettings(){return CLIENT_SETTINGS;}
        public static ModuleSetting accentSetting(){return ACCENT_COLOR;}
        /**
         * Linear search by id over the client settings; returns null for an unknown id. MENU_SCALE
         * and ACCENT_COLOR are not in the list, so they are never returned.
         */
        public static ModuleSetting clientSetting(String id){
                for(ModuleSetting s:CLIENT_SETTINGS)if(s.id().equals(id))return s;
                return null;
        }
        public static void saveConfig(){ModuleConfig.save(MODULES);}
        /**
         * Applies a loadout. A preset lists the modules you want ON; anything not
         * listed is turned off. Any other name (such as "Default") restores every
         * module to its shipped state. PRIVATE modules are never part of a preset.
         */
        public static void applyPreset(String name){
                // A null set means restore shipped defaults. Java's switch on a String throws
                // NullPointerException if name itself is null.
                Set<String> keep = switch(name){
                        case "PvP" -> Set.of("Keystrokes Mouse","Keystrokes","CPS Display","Armor Durability",
                                "Totem Pop Counter","Combat Hitboxes","Reach Display","Toggle Sprint","Totem Highlighter","FullBright");
                        case "Minimal" -> Set.of("FPS Display");
                        case "Streaming" -> Set.of("Keystrokes Mouse","FPS Display","Keystrokes","CPS Display","Alt Hider");
                        default -> null;
                };
                // Example: Minimal turns on only FPS Display and turns off every other non-PRIVATE
                // module, including Keystrokes Mouse and Totem Highlighter, which ship enabled.
                for(Module m:MODULES){
                        // Skipped modules keep their current state; this includes Private Modules
                        // itself, whose category is PRIVATE.
                        if(m.category().equals("PRIVATE")) continue;
                        // Assigns the field rather than calling setEnabled, so the file is saved
                        // once after the loop instead of once per module.
                        m.enabled = keep == null ? m.defaultEnabled : keep.contains(m.name());
                }
                ModuleConfig.save(MODULES);
        }

        private EvrorelClient(){}
    /**
     * True only while Zoom is enabled, no screen is open (field_1755 null) and its key is held.
     * The key is polled from GLFW with the window handle from method_22683().method_4490(), so the
     * state is read fresh on every call rather than taken from key events. Returns false early
     * while the client or that window object is not available.
     */
    public static boolean zoomActive(){
                class_310 client=class_310.method_1551();
                Module zoom=module("Zoom");
                if(client==null||client.method_22683()==null||zoom==null||!zoom.enabled()||client.field_1755!=null)return false;
                int key=zoom.keybind();
                // An unset keybind (-1) or 0 counts as unbound, so no key is polled.
                if(key<=0)return false;
                return GLFW.glfwGetKey(client.method_22683().method_4490(),key)==GLFW.GLFW_PRESS;
        }

        /**
         * Does not check whether Zoom is enabled or its key is held; it only reads the slider, so
         * it is meant to be paired with zoomActive.
         */
        public static double zoomLevel(){return module("Zoom").setting("zoom_level").numberValue();}
    /**
     * Swaps in the configured outline color while Block Outline and its world_outline toggle are
     * both on; otherwise returns original unchanged.
     */
    public static int worldOutlineColor(int original){
        Module outline=module("Block Outline");
        if(outline==null||!outline.enabled()||!outline.settingEnabled("world_outline"))return original;
        // An opaque black original (0xFF000000) is passed through, so only outlines drawn in other
        // colors are recolored.
        if(original==0xFF000000)return original;
        return outline.setting("outline_color").colorValue();
        }

    /**
     * Widths of 6.5 or more, and every width while the module or world_outline is off, are
     * returned unchanged; any thinner width is replaced by the outline_width slider.
     */
    public static float worldOutlineWidth(float original){
                Module outline=module("Block Outline");
                if(outline==null||!outline.enabled()||!outline.settingEnabled("world_outline")||original>=6.5F)return original;
                return (float)outline.setting("outline_width").numberValue();
        }

        /**
         * Returns a distance multiplier: 1.0 when the module is off, 1000 for Remove fog,
         * otherwise the fog_scale slider, so a slider value of 2.0 returns 2.0.
         */
        public static float fogScale(){
                Module fog=module("Fog Settings");
                if(fog==null||!fog.enabled())return 1.0F;
                class_310 client=class_310.method_1551();
                // With keep_liquid_fog on, three submersion types read from field_1773's
                // method_19418().method_19334() return 1.0, leaving that fog untouched; the
                // setting's label names water, lava and snow.
                if(fog.settingEnabled("keep_liquid_fog")&&client!=null&&client.field_1773!=null){
                        class_5636 submersion=client.field_1773.method_19418().method_19334();
                        if(submersion==class_5636.field_27885||submersion==class_5636.field_27886||submersion==class_5636.field_27887)return 1.0F;
                }
                // Remove fog is done by scaling the fog distance a thousand times rather than by a
                // separate off switch, because the result is always a multiplier.
                return fog.settingEnabled("disable_fog")?1000.0F:(float)fog.setting("fog_scale").numberValue();
        }

        /**
         * How far to lower a held item. It is nonzero only when Shield Tweaks is on and the stack
         * matches class_1802.field_8255 through method_31574. apply_when then checks the holder's
         * method_6039: Blocking needs it true, Not blocking needs it false, and Always accepts
         * both. The module and item are checked first, so the player is only queried for that
         * item.
         */
        public static float shieldOffset(class_1309 player,class_1799 stack){
                Module shield=module("Shield Tweaks");
                if(shield==null||!shield.enabled()||!stack.method_31574(class_1802.field_8255))return 0.0F;
                boolean blocking=player.method_6039();
                // Compares the displayed mode label, so renaming a mode choice in MODULES silently
                // changes the result here.
                String when=shield.setting("apply_when").displayValue();
                if(when.equals("Blocking")&&!blocking)return 0.0F;
                if(when.equals("Not blocking")&&blocking)return 0.0F;
                return (float)shield.setting("lower_amount").numberValue();
        }

        /**
         * Per-tick driver for smart FPS and the option tickers. Smart FPS runs even outside a
         * world; the other tickers run only in one, in this order: keybinds, FullBright, Particle
         * Tweaks, Chat Tweaks.
         */
        public static void tickExtras(){
                class_310 client=class_310.method_1551();
                // Without field_1690 there are no options to read or restore, so nothing runs, not
                // even restores.
                if(client==null||client.method_22683()==null||client.field_1690==null)return;
                tickSmartFps(client);
                // Outside a world, hand back every option the tickers changed.
                if(client.field_1724==null||client.field_1687==null){restoreExtraOptions(client);return;}
                // Keybind toggles run before the feature tickers, so a module switched by its key
                // takes effect in the same tick.
                tickKeybinds(client);
                tickFullbright(client);
                tickParticleTweaks(client);
                tickChatTweaks(client);
        }

    /** Toggle any module with the key bound to it, except Perspective and Zoom which handle their own keys. */
        private static void tickKeybinds(class_310 client){
        long handle=client.method_22683().method_4490();
                for(Module module:MODULES){
                        // keyDown is cleared for skipped modules, so a stale held state cannot
                        // swallow the first press once a key is bound.
                        if(module.keybind<=0||module.name.equals("Perspective")||module.name.equals("Zoom")){module.keyDown=false;continue;}
            // A key counts as down only while no screen is open, so typing in a menu does not
            // toggle modules; opening a screen mid-hold reads as a release.
            boolean down=client.field_1755==null&&GLFW.glfwGetKey(handle,module.keybind)==GLFW.GLFW_PRESS;
                        // Edge detection: toggles only on the tick the key goes from up to down,
                        // and toggle() saves the config each time.
                        if(down&&!module.keyDown)module.toggle();
            module.keyDown=down;
        }
    }

        /** FullBright: max gamma plus Night Vision. */
        private static Double fullbrightGamma;
        /**
         * Written through SimpleOptionAccessor.evrorel$setValue instead of method_41748, which the
         * other tickers use. tickFullbright compares it with doubleValue(), because != on two
         * Double objects would compare references.
         */
        private static final Double FULLBRIGHT_GAMMA=16.0;
        /**
         * Set only when FullBright itself added the effect, so turning the module off does not
         * remove an effect the player already had when FullBright ran.
         */
        private static boolean fullbrightApplied;

        /**
         * While on, each tick records gamma once, rewrites gamma whenever it differs from
         * FULLBRIGHT_GAMMA, and re-adds the effect whenever method_6059 reports it missing, so the
         * state holds as long as the module stays on.
         */
        private static void tickFullbright(class_310 client){
                Module fullbright=module("FullBright");
                if(fullbright.enabled()){
                if(fullbrightGamma==null)fullbrightGamma=client.field_1690.method_42473().method_41753();
                if(client.field_1690.method_42473().method_41753().doubleValue()!=FULLBRIGHT_GAMMA.doubleValue())((SimpleOptionAccessor)client.field_1690.method_42473()).evrorel$setValue(FULLBRIGHT_GAMMA);
                // The effect is added only when absent, so an existing instance is never replaced
                // and fullbrightApplied stays false for it.
                if(!client.field_1724.method_6059(class_1294.field_5925)){
                        client.field_1724.method_6092(new class_1293(class_1294.field_5925,1000000,0,false,false,false));
                        fullbrightApplied=true;
                }
                }else restoreFullbright(client);
        }

        /**
         * Repeated calls do nothing after the first, because each branch clears its own marker;
         * tickFullbright calls this every tick while the module is off.
         */
        private static void restoreFullbright(class_310 client){
                if(fullbrightGamma!=null){
                        ((SimpleOptionAccessor)client.field_1690.method_42473()).evrorel$setValue(fullbrightGamma);
                fullbrightGamma=null;
        }
        if(fullbrightApplied){
                // The player can be null when called from restoreExtraOptions outside a world; the
                // flag is still cleared, so no later call tries to remove the effect.
                if(client.field_1724!=null)client.field_1724.method_6016(class_1294.field_5925);
                fullbrightApplied=false;
        }
        }

        /** Particle Tweaks: while the module is on, set the particle level; off, restore. */
        private static class_4066 particleTweaksOriginal;
        /**
         * While on, sets the particle option to the chosen level and saves the original once;
         * while off, writes the original back and clears it.
         */
        private static void tickParticleTweaks(class_310 client){
                Module particleTweaks=module("Particle Tweaks");
                // While Performance Boost is driving particles, don't fight it.
        Module boost=module("Performance Boost");
        // While Performance Boost is reducing particles, this ticker neither sets nor restores, so
        // the two never write the particle option against each other.
        boolean boostControls=boost.enabled()&&boost.settingEnabled("reduce_particles");
        if(particleTweaks.enabled()&&!boostControls){
                // Any label other than Minimal or All falls to the default constant, which is what
                // Decreased uses. Minimal maps to field_18199, the same constant Performance Boost
                // forces.
                class_4066 target=switch(particleTweaks.setting("particle_level").displayValue()){
                    case "Minimal" -> class_4066.field_18199;
                    case "All" -> class_4066.field_18197;
                    default -> class_4066.field_18198;
            };
            // Captured only once, so later ticks that already wrote the target do not overwrite
            // the saved original.
            if(particleTweaksOriginal==null)particleTweaksOriginal=client.field_1690.method_42475().method_41753();
            setOption(client.field_1690.method_42475(),target);
                }else if(particleTweaksOriginal!=null&&!boostControls){
            setOption(client.field_1690.method_42475(),particleTweaksOriginal);
            particleTweaksOriginal=null;
                }
        }

        /** Chat Tweaks: drive chat opacity and background while on; restore when off. */
        private static Double chatOpacityOriginal,chatBackgroundOriginal;
        /**
         * The option from method_42542 gets the chat_opacity slider, and the one from method_42550
         * gets 0.0 when hide_background is on.
         */
        private static void tickChatTweaks(class_310 client){
                Module chat=module("Chat Tweaks");
                if(chat.enabled()){
                        // Both originals are captured together but guarded only by
                        // chatOpacityOriginal, so the two fields must always be set and cleared as
                        // a pair.
                        if(chatOpacityOriginal==null){
                                chatOpacityOriginal=client.field_1690.method_42542().method_41753();
                        chatBackgroundOriginal=client.field_1690.method_42550().method_41753();
                }
                setOption(client.field_1690.method_42542(),chat.setting("chat_opacity").numberValue());
                // With hide_background off, the saved background value is written back, so
                // switching that toggle mid-session returns the player's own value.
                setOption(client.field_1690.method_42550(),chat.settingEnabled("hide_background")?0.0:chatBackgroundOriginal);
        }else if(chatOpacityOriginal!=null){
                setOption(client.field_1690.method_42542(),chatOpacityOriginal);
                setOption(client.field_1690.method_42550(),chatBackgroundOriginal);
            chatOpacityOriginal=null;chatBackgroundOriginal=null;
        }
    }

    /** Apply an option value only when it differs from the current one. */
        private static <T> void setOption(class_7172<T> option,T value){
                // Objects.equals compares boxed values by value and accepts nulls, so an unchanged
                // option is not rewritten every tick.
                if(!Objects.equals(option.method_41753(),value))option.method_41748(value);
        }

    /** Opens the menu when the key is first pressed and no screen is open. */
    public static void tickMenuKey(){
                // Precondition: the client and the object from method_22683 must already exist,
                // because both are dereferenced without checks.
                class_310 client=class_310.method_1551();
        boolean held=GLFW.glfwGetKey(client.method_22683().method_4490(),GLFW.GLFW_KEY_RIGHT_SHIFT)==GLFW.GLFW_PRESS;
        // Right Shift is fixed here and is not a module keybind, so setKeybind cannot change it.
        if(held&&!menuHeld&&client.field_1755==null)client.method_1507(new ModuleScreen());
        menuHeld=held;
    }

        /**
         * Returns the live mutable list, not a copy, so callers see the registry's own order and
         * entries.
         */
        public static List<Module> modules(){
                return MODULES;
        }

        /** Number of modules currently switched on. */
        public static int enabledCount(){
                // Counts every enabled module, PRIVATE ones included.
                return (int) MODULES.stream().filter(Module::enabled).count();
        }

        public static boolean cleanHudBackground(){
                return cleanHudBackground;
        }

        /**
         * Flips the flag and saves immediately; loadHudBackground is the variant that does not
         * save.
         */
        public static void toggleHudBackground(){
                cleanHudBackground = !cleanHudBackground;
        ModuleConfig.save(MODULES);
    }

        /** Internal: apply a persisted background preference without rewriting the file mid-load. */
        static void loadHudBackground(boolean clean){
                cleanHudBackground=clean;
        }

    public static void setCleanHudBackground(boolean clean){
        cleanHudBackground=clean;
        ModuleConfig.save(MODULES);
        }

        /** Show the short description under each module name in the menu. */
        private static boolean showModuleDescriptions=true;

        public static boolean showModuleDescriptions(){return showModuleDescriptions;}

        public static void setShowModuleDescriptions(boolean show){
                showModuleDescriptions=show;
                ModuleConfig.save(MODULES);
        }

        /** Internal: apply a persisted description-visibility preference without rewriting mid-load. */
        static void loadShowModuleDescriptions(boolean show){
                showModuleDescriptions=show;
        }

    /**
     * Module.resetHudPosition does not save, so this resets position and scale on every module and
     * then saves once.
     */
    public static void resetHudPositions(){
        for(Module module:MODULES)module.resetHudPosition();
        ModuleConfig.save(MODULES);
    }

        /**
         * Only buttons 0 and 1 are tracked. Trimming on every insert keeps the deque near one
         * second of presses even when clicksPerSecond is never called.
         */
        public static void recordMousePress(int button){
                if(button!=0&&button!=1)return;
        long now=System.currentTimeMillis();
        Deque<Long> clicks=button==0?LEFT_CLICKS:RIGHT_CLICKS;
        // This method and clicksPerSecond lock the same deque object, so an append and a trim
        // never interleave.
        synchronized(clicks){
            clicks.addLast(now);
            trimClicks(clicks,now);
        }
    }

        /**
         * Presses within the last second. Example: presses at 0, 400 and 1200 ms read at 1300 ms;
         * the first is 1300 ms old and dropped, so 2 is returned. Any button other than 0 reads
         * the right-click deque.
         */
        public static int clicksPerSecond(int button){
                long now=System.currentTimeMillis();
        Deque<Long> clicks=button==0?LEFT_CLICKS:RIGHT_CLICKS;
        synchronized(clicks){
            trimClicks(clicks,now);
            return clicks.size();
        }
    }

    /**
     * Removes from the front while the oldest stamp is 1000 ms or older and stops at the first
     * younger one, which relies on insertion order. A press exactly 1000 ms old is already gone.
     */
    private static void trimClicks(Deque<Long> clicks,long now){
        while(!clicks.isEmpty()&&now-clicks.peekFirst()>=1000)clicks.removeFirst();
    }

        /**
         * Returns the first module whose name matches exactly, case included. orElseThrow throws
         * NoSuchElementException when nothing matches, so a misspelled name fails at the call
         * rather than returning null. Each call scans the list.
         */
        public static Module module(String name){
                return MODULES.stream().filter(module->module.name().equals(name)).findFirst().orElseThrow();
        }

        /**
         * Second per-tick driver. In a world, perspective, sound and Performance Boost always run,
         * and Toggle Sprint runs only when no screen is open. Outside a world only the Performance
         * Boost options are restored; volume and camera overrides stay until restoreClientOptions
         * or the next in-world tick.
         */
        public static void tickModules(){
                class_310 client = class_310.method_1551();
                if (client.field_1724 == null || client.field_1687 == null) {
                        restorePerformanceOptions(client);
            return;
        }
        Module perspective=module("Perspective");
        // Runs first so perspectiveActive reflects this tick's key state before the camera mode is
        // written.
        updatePerspective(client,perspective);
        if(perspectiveActive){
            // Saves the player's camera mode once; later active ticks keep writing the module's
            // view without touching the saved value.
            if(perspectiveBeforeModule==null)perspectiveBeforeModule=client.field_1690.method_31044();
            // In front maps to field_26666 and any other view to field_26665; a missing
            // camera_view setting also falls to field_26665.
            client.field_1690.method_31043(perspective.setting("camera_view")!=null&&perspective.setting("camera_view").displayValue().equals("In front")?class_5498.field_26666:class_5498.field_26665);
        }else if(perspectiveBeforeModule!=null){client.field_1690.method_31043(perspectiveBeforeModule);perspectiveBeforeModule=null;}
                applySoundSettings(client);
                applyPerformanceOptions(client);
                // Sprint handling is skipped while a screen is open, so the player's sprint state
                // is left as it was.
                if (client.field_1755 != null) return;

                Module sprint = module("Toggle Sprint");
                if (sprint.enabled()) {
                        // Because && binds tighter than ||, the forward key (field_1894) always
                        // counts, and the other three keys count only when
                        // sprint_in_all_directions is on.
                        boolean moving = client.field_1690.field_1894.method_1434()
                                || sprint.settingEnabled("sprint_in_all_directions")
                                && (client.field_1690.field_1881.method_1434()
                                || client.field_1690.field_1913.method_1434()
                                || client.field_1690.field_1849.method_1434());
                        // Sprint is set when method_24828 is true, a counted key is held, and
                        // neither method_5715 nor method_6115 is true. Otherwise sprint is cleared
                        // when keep_sprinting is off or no counted key is held; with
                        // keep_sprinting on and a key held, the current sprint is left alone.
                        if (client.field_1724.method_24828() && moving && !client.field_1724.method_5715() && !client.field_1724.method_6115()) {
                                client.field_1724.method_5728(true);
                        } else if (!sprint.settingEnabled("keep_sprinting") || !moving) {
                                client.field_1724.method_5728(false);
                        }
                }
        }

        /**
         * Each option is forced only while both the module and its own toggle are on, and is
         * restored otherwise; calling the helpers with false is how restorePerformanceOptions
         * releases all three.
         */
        private static void applyPerformanceOptions(class_310 client){
                Module boost=module("Performance Boost");
                applyParticleOption(client,boost.enabled()&&boost.settingEnabled("reduce_particles"));
                applyShadowOption(client,boost.enabled()&&boost.settingEnabled("hide_entity_shadows"));
                applyCloudOption(client,boost.enabled()&&boost.settingEnabled("fast_clouds"));
        }

        /**
         * Same capture-once, restore-once pattern as the tickers, but it calls method_41748
         * directly behind its own inequality check instead of setOption.
         */
        private static void applyParticleOption(class_310 client,boolean reduce){
                if(reduce){
                        if(originalParticles==null)originalParticles=client.field_1690.method_42475().method_41753();
                        if(client.field_1690.method_42475().method_41753()!=class_4066.field_18199)client.field_1690.method_42475().method_41748(class_4066.field_18199);
                }else if(originalParticles!=null){
                        client.field_1690.method_42475().method_41748(originalParticles);
                        originalParticles=null;
                }
        }

        private static void applyShadowOption(class_310 client,boolean hide){
                if(hide){
                        // The saved Boolean is read once; after that the helper writes false only
                        // while the option is still true.
                        if(originalEntityShadows==null)originalEntityShadows=client.field_1690.method_42435().method_41753();
                        if(client.field_1690.method_42435().method_41753())client.field_1690.method_42435().method_41748(false);
                }else if(originalEntityShadows!=null){
                        client.field_1690.method_42435().method_41748(originalEntityShadows);
                        originalEntityShadows=null;
                }
        }

        private static void applyCloudOption(class_310 client,boolean hide){
                if(hide){
                        if(originalCloudMode==null)originalCloudMode=client.field_1690.method_42528().method_41753();
                        if(client.field_1690.method_42528().method_41753()!=class_4063.field_18162)client.field_1690.method_42528().method_41748(class_4063.field_18162);
                }else if(originalCloudMode!=null){
                        client.field_1690.method_42528().method_41748(originalCloudMode);
                        originalCloudMode=null;
                }
        }

        /**
         * Full teardown: clears both perspective flags so the camera is not forced again, then
         * restores Performance Boost, smart FPS, Particle Tweaks, Chat Tweaks, FullBright, both
         * volumes and the saved camera mode. Each restore is guarded by its sentinel, so a second
         * call changes nothing.
         */
        public static void restoreClientOptions(){
                perspectiveToggled=false;
                perspectiveActive=false;
                class_310 client = class_310.method_1551();
        // Returns before touching any option when the client or its option set is missing; the
        // perspective flags are cleared first either way.
        if (client == null || client.field_1690 == null) return;
        restorePerformanceOptions(client);
        restoreExtraOptions(client);
        if (originalPlayerVolume >= 0) {
            client.field_1690.method_45578(class_3419.field_15248).method_41748((double) originalPlayerVolume);
            originalPlayerVolume = -1;
        }
        if (originalMasterVolume >= 0) {
            client.field_1690.method_45578(class_3419.field_15250).method_41748((double) originalMasterVolume);
            originalMasterVolume = -1;
        }
        if(perspectiveBeforeModule!=null){client.field_1690.method_31043(perspectiveBeforeModule);perspectiveBeforeModule=null;}
    }

    private static void restorePerformanceOptions(class_310 client){
            applyParticleOption(client,false);
            applyShadowOption(client,false);
            applyCloudOption(client,false);
    }

    /** Smart FPS limit: lower the frame cap in the background, in menus and while idle. */
    private static int originalMaxFps=-1;
    /**
     * Starts at class-load time, so the first idle countdown is measured from then.
     */
    private static long lastActivityMillis=System.currentTimeMillis();
    /**
     * Position and look values sampled on the previous in-world tick, compared with a tolerance of
     * 0.001 for position and 0.01 for the two angles.
     */
    private static double lastX,lastY,lastZ;
    private static float lastYaw,lastPitch;

    /**
     * Chooses a frame cap by priority: background_fps when method_1569 is false, else menu_fps
     * while a screen is open, else idle_fps once in a world and inactive for longer than
     * idle_seconds. Example: with idle_seconds 60 the threshold is 60000 ms, so 61 s without
     * activity gives idle_fps. A cap is applied only below the saved original; with an original of
     * 30 and menu_fps 60, the original is restored instead.
     */
    private static void tickSmartFps(class_310 client){
        // Turning smart_fps off restores any saved cap right away.
        if(!clientSetting("smart_fps").toggleValue()){restoreFps(client);return;}
        long now=System.currentTimeMillis();
        // Refresh activity from player movement/camera (only meaningful in-world).
        if(client.field_1724!=null){
            // Activity is any position or angle change beyond tolerance, or either key field_1886
            // or field_1904 reading pressed through method_1434.
            boolean moved=Math.abs(client.field_1724.method_23317()-lastX)>1.0E-3||Math.abs(client.field_1724.method_23318()-lastY)>1.0E-3
                ||Math.abs(client.field_1724.method_23321()-lastZ)>1.0E-3||Math.abs(client.field_1724.method_36454()-lastYaw)>0.01F
                ||Math.abs(client.field_1724.method_36455()-lastPitch)>0.01F
                ||client.field_1690.field_1886.method_1434()||client.field_1690.field_1904.method_1434();
            if(moved)lastActivityMillis=now;
            // Samples are refreshed every tick, so each comparison is with the previous tick; slow
            // drift that stays under the tolerance on each tick never counts as activity.
            lastX=client.field_1724.method_23317();lastY=client.field_1724.method_23318();lastZ=client.field_1724.method_23321();
            lastYaw=client.field_1724.method_36454();lastPitch=client.field_1724.method_36455();
        }else lastActivityMillis=now; // not in a world: treat as active
        int cap=-1;
        // The cases are checked in order, so the background cap wins even if a screen is open or
        // the player is idle.
        if(!client.method_1569())cap=(int)clientSetting("background_fps").numberValue();
        else if(client.field_1755!=null)cap=(int)clientSetting("menu_fps").numberValue();
        else if(client.field_1724!=null&&(now-lastActivityMillis)>(long)(clientSetting("idle_seconds").numberValue()*1000))
            cap=(int)clientSetting("idle_fps").numberValue();
        // A cap of -1 means no limiting case applied this tick, so the saved value is restored.
        if(cap>0){
            // Saved only while nothing is pending, so a run of capped ticks keeps the first
            // original. After a restore the sentinel returns to -1, and the next capped tick
            // captures again.
            if(originalMaxFps<0)originalMaxFps=client.field_1690.method_42524().method_41753();
            if(cap<originalMaxFps)setOption(client.field_1690.method_42524(),cap);else restoreFps(client);
        }else restoreFps(client);
    }

    /**
     * Uses the same -1 sentinel as the volumes; writes the value back once and clears it.
     */
    private static void restoreFps(class_310 client){
        if(originalMaxFps>=0){setOption(client.field_1690.method_42524(),originalMaxFps);originalMaxFps=-1;}
    }

    /** Restore every option these tickers own, for use outside a world. */
    private static void restoreExtraOptions(class_310 client){
        // Mirrors the off branches of the tickers, but the particle restore here skips the
        // Performance Boost check, so a saved Particle Tweaks original is written back whenever it
        // exists.
        restoreFps(client);
        if(particleTweaksOriginal!=null){setOption(client.field_1690.method_42475(),particleTweaksOriginal);particleTweaksOriginal=null;}
        if(chatOpacityOriginal!=null){setOption(client.field_1690.method_42542(),chatOpacityOriginal);setOption(client.field_1690.method_42550(),chatBackgroundOriginal);chatOpacityOriginal=null;chatBackgroundOriginal=null;}
        restoreFullbright(client);
        }

        /**
         * While on, writes both volumes every tick with no change check. The sliders are divided
         * by 100, so a hit_volume of 75 becomes 0.75 for class_3419.field_15248, and ui_volume
         * goes to field_15250.
         */
        private static void applySoundSettings(class_310 client) {
                Module sound = module("Sound Tweaks");
                if (sound.enabled()) {
            // Captured as a float from the option's double, only when the sentinel is negative, so
            // the first value is kept until the module turns off.
            if (originalPlayerVolume < 0) originalPlayerVolume = client.field_1690.method_45578(class_3419.field_15248).method_41753().floatValue();
            if (originalMasterVolume < 0) originalMasterVolume = client.field_1690.method_45578(class_3419.field_15250).method_41753().floatValue();
            client.field_1690.method_45578(class_3419.field_15248)
                    .method_41748(sound.setting("hit_volume").numberValue() / 100.0);
            client.field_1690.method_45578(class_3419.field_15250)
                    .method_41748(sound.setting("ui_volume").numberValue() / 100.0);
        } else {
            if (originalPlayerVolume >= 0) {
                client.field_1690.method_45578(class_3419.field_15248).method_41748((double) originalPlayerVolume);
                originalPlayerVolume = -1;
            }
            if (originalMasterVolume >= 0) {
                client.field_1690.method_45578(class_3419.field_15250).method_41748((double) originalMasterVolume);
                originalMasterVolume = -1;
            }
        }
    }

    /**
     * Counts only when the popping player's method_5667 equals the local player's, so other
     * players' pops are ignored; it counts whether or not Totem Pop Counter is enabled. Each
     * counted pop pushes the deadline display_seconds ahead. Example: display_seconds 4.0 at 10000
     * ms sets totemNoticeUntil to 14000. player must not be null.
     */
    public static void onTotemPop(class_1657 player) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !client.field_1724.method_5667().equals(player.method_5667())) return;
        localTotemPops++;
        double seconds = module("Totem Pop Counter").setting("display_seconds").numberValue();
        totemNoticeUntil = System.currentTimeMillis() + (long) (seconds * 1000.0);
    }

    public static int localTotemPops() { return localTotemPops; }
        /**
         * Compared with the current time on each call, so the notice disappears on its own with no
         * tick needed.
         */
        public static boolean totemNoticeVisible(){return System.currentTimeMillis()<totemNoticeUntil;}

        /**
         * One configurable feature. Name, category, description, default state and the settings
         * list are fixed at construction, while enabled, favorite, keybind, keyDown and the HUD
         * position and scale change at runtime. The private constructor means only code inside
         * EvrorelClient can create modules.
         */
        public static final class Module {
                private final String name;
                private final String category;
                private final String description;
                private boolean enabled;
                private boolean favorite;
                /**
                 * -1 means unbound; the constructor replaces it with defaultKeybind(name).
                 */
                private int keybind=-1;
                /**
                 * The shipped enabled state, which applyPreset restores for preset names it does
                 * not recognise.
                 */
                private final boolean defaultEnabled;
                /**
                 * Package-private edge-detection state written by tickKeybinds each tick.
                 */
                boolean keyDown;
                private final List<ModuleSetting> settings;
                /**
                 * hudX and hudY are clamped to [0, 1] on every write, by both the saving and the
                 * loading paths.
                 */
                private double hudX;
                private double hudY;
                /**
                 * Clamped to [0.5, 2.5] on every write and reset to 1.0 by resetHudPosition.
                 */
                private double hudScale=1.0;

                /**
                 * List.of makes the settings list immutable and rejects null entries, so every
                 * setting must exist when MODULES is built.
                 */
                private Module(String name, String category, String description, boolean enabled, ModuleSetting... settings) {
                        this.name = name;
                        this.category = category;
                        this.description = description;
                        this.enabled = enabled;
                        this.defaultEnabled=enabled;
                        this.settings = List.of(settings);
                this.keybind=defaultKeybind(name);
                double[] position=EvrorelClient.defaultHudPosition(name);
                this.hudX=position[0];this.hudY=position[1];
        }

                public String name() {
                        return name;
                }

                public String category() {
                        return category;
                }

                public String description() {
                        return description;
                }

                public boolean enabled() {
                        return enabled;
                }

                public boolean favorite(){return favorite;}

                /**
                 * Flips the flag and saves; loadFavorite is the variant that does not save.
                 */
                public void toggleFavorite(){favorite=!favorite;ModuleConfig.save(MODULES);}

                /**
                 * Used while loading: assigns without saving, unlike setEnabled and toggle.
                 */
                void loadEnabled(boolean enabled){this.enabled=enabled;}

                public int keybind(){return keybind;}

                /**
                 * True for every module built with hud(), detected through its label_color
                 * setting, plus three named modules whose own settings have no label_color.
                 */
                public boolean isHudWidget(){
                        return setting("label_color")!=null||name.equals("Keystrokes")||name.equals("Keystrokes Mouse")||name.equals("Effect Info");
                }

                void loadKeybind(int key){keybind=key;}

                /**
                 * No range check: any value is stored and saved, and the tick code treats zero or
                 * below as unbound.
                 */
                public void setKeybind(int key){keybind=key;ModuleConfig.save(MODULES);}

                public void setEnabled(boolean enabled) {
                        this.enabled = enabled;
                        ModuleConfig.save(MODULES);
                }

                /**
                 * Resets the settings, keybind, HUD position and scale, but not enabled or
                 * favorite, and saves once at the end.
                 */
                public void resetDefaults() {
                        for (ModuleSetting setting : settings) setting.resetToDefault();
                        keybind=defaultKeybind(name);
                        resetHudPosition();
                        ModuleConfig.save(MODULES);
                }

                void loadFavorite(boolean favorite){this.favorite=favorite;}

                /**
                 * Used by tickKeybinds on each key edge, so every toggle by key writes the config
                 * file.
                 */
                public void toggle() {
                        enabled = !enabled;
                ModuleConfig.save(MODULES);
        }

                public List<ModuleSetting> settings() {
                        return settings;
                }

                public double hudX(){return hudX;}

                public double hudY(){return hudY;}

                public double hudScale(){return hudScale;}

                /**
                 * Clamps through moveHudPosition and then saves; moveHudPosition alone changes the
                 * position without saving.
                 */
                public void setHudPosition(double x,double y){
                        moveHudPosition(x,y);
                ModuleConfig.save(MODULES);
        }

        /**
         * Example: (1.3, -0.2) is stored as (1.0, 0.0).
         */
        public void moveHudPosition(double x,double y){
                hudX=Math.max(0,Math.min(1,x));hudY=Math.max(0,Math.min(1,y));
        }

                /**
                 * Example: 3.0 is stored as 2.5 and 0.2 as 0.5; each call saves.
                 */
                public void setHudScale(double scale){
                        hudScale=Math.max(0.5,Math.min(2.5,scale));
                ModuleConfig.save(MODULES);
        }

                /**
                 * Does not save; resetHudPositions and resetDefaults save after calling it.
                 */
                public void resetHudPosition(){
                double[] position=defaultHudPosition(name);hudX=position[0];hudY=position[1];hudScale=1.0;
        }

                /**
                 * Clamps the same way as moveHudPosition, so out-of-range values from the file are
                 * corrected on load.
                 */
                void loadHudPosition(double x,double y){hudX=Math.max(0,Math.min(1,x));hudY=Math.max(0,Math.min(1,y));}

                void loadHudScale(double scale){hudScale=Math.max(0.5,Math.min(2.5,scale));}

                /**
                 * Linear scan by id that returns null when the id is missing, so callers that
                 * chain numberValue() or displayValue() on a wrong id throw NullPointerException.
                 */
                public ModuleSetting setting(String id) {
                        return settings.stream().filter(setting -> setting.id().equals(id)).findFirst().orElse(null);
                }

                /**
                 * False both for a missing id and for a toggle that is off, so a mistyped id reads
                 * as off rather than failing.
                 */
                public boolean settingEnabled(String id) {
                        ModuleSetting setting = setting(id);
                        return setting != null && setting.toggleValue();
                }

    }

    /**
     * Only Perspective (left Alt) and Zoom (C) ship with keys; every other module starts unbound
     * at -1.
     */
    private static int defaultKeybind(String name){return switch(name){case "Perspective"->GLFW.GLFW_KEY_LEFT_ALT;case "Zoom"->GLFW.GLFW_KEY_C;default->-1;};}

    /**
     * The value from the last updatePerspective call, so it lags key changes until the next
     * tickModules.
     */
    public static boolean perspectiveActive(){return perspectiveActive;}

    /**
     * perspectiveToggled is the Toggle-mode latch, and perspectiveKeyHeld is the previous tick's
     * key state used for edge detection.
     */
    private static boolean perspectiveToggled,perspectiveKeyHeld;
    private static boolean perspectiveActive;

    /**
     * In Hold mode, active simply means the key is down this tick. In Toggle mode each up-to-down
     * edge flips a latch, which is cleared whenever the module is off or not in Toggle mode, so
     * switching to Toggle always starts inactive. Example in Toggle mode: press (active), release
     * (still active), press again (inactive).
     */
    private static void updatePerspective(class_310 client,Module module){
        // down is false while a screen is open, so opening a menu ends Hold-mode perspective, and
        // releasing the key inside the menu does not count as an edge.
        boolean down=module.enabled()&&client.field_1755==null&&module.keybind()>0&&GLFW.glfwGetKey(client.method_22683().method_4490(),module.keybind())==GLFW.GLFW_PRESS;
        if(down&&!perspectiveKeyHeld)perspectiveToggled=!perspectiveToggled;
        perspectiveKeyHeld=down;
        // Requires an activation setting; if setting() returned null, this line would throw.
        if(!module.enabled()||!module.setting("activation").displayValue().equals("Toggle"))perspectiveToggled=false;
        perspectiveActive=module.setting("activation").displayValue().equals("Toggle")?perspectiveToggled:down;
    }

    /**
     * Builds a new array on each call, so a caller may keep it safely. Unlisted names get (0.05,
     * 0.05), and every listed value lies in [0, 1], matching the clamps in Module.
     */
    private static double[] defaultHudPosition(String name){
                return switch(name){
            case "Armor Durability"->new double[]{.005,.300};
            case "Keystrokes"->new double[]{.995,.985};
                        case "Keystrokes Mouse"->new double[]{.720,.985};
                        case "Combat Hitboxes"->new double[]{.500,.580};
            case "CPS Display"->new double[]{.005, .140};
            case "Reach Display"->new double[]{.005,.205};
                        case "Effect Info"->new double[]{.995,.140};
            case "Totem Pop Counter" -> new double[]{.995, .010};
            case "FPS Display"->new double[]{.005,.010};
            case "Ping Display"->new double[]{.005,.075};
            case "Block Outline"->new double[]{.500,.520};
            case "Custom Text"->new double[]{.500,.010};
            case "Angle Display"->new double[]{.995,.075};
            case "Direction"->new double[]{.500,.075};
            case "Heart Overlay"->new double[]{.500,.860};
            default -> new double[]{.050, .050};
        };
    }

        // Runs after every static field above is initialised, so loaded values are not overwritten.
        static {
                // Receives the live list. The load* methods on EvrorelClient and Module assign
                // without calling ModuleConfig.save, which lets loaded values be applied here
                // without writing the file back.
                ModuleConfig.load(MODULES);
        }
}
