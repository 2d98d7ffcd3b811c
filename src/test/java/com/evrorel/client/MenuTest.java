package com.evrorel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_433;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MenuTest {
    @BeforeEach
    void start() {
        TestGame.start();
    }

    @Test
    void rightShiftOpensTheMenuOnce() {
        TestGame.hold("Shift_R", true);
        assertInstanceOf(ModuleScreen.class, TestGame.client.field_1755);
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        TestGame.frame();
        assertNull(TestGame.client.field_1755);
        TestGame.hold("Shift_R", false);
        assertNull(TestGame.client.field_1755);
    }

    @Test
    void pauseMenuButtonSitsUnderModsAndOpensTheMenu() {
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(class_433.class, TestGame.client.field_1755);
        TestGame.frame();
        assertEquals(TestGame.drawn("Mods").y() + 24, TestGame.drawn("Evrorel Client").y());
        assertTrue(TestGame.drawn("Save and Quit").y() > TestGame.drawn("Evrorel Client").y());
        TestGame.clickText("Evrorel Client");
        assertInstanceOf(ModuleScreen.class, TestGame.client.field_1755);
    }
}
