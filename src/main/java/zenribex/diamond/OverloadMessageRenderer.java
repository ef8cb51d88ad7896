/*
 * Shows on-screen warnings when the carried weight is over the limit. update() takes the total
 * weight from InfiniteInventory and asks ItemWeightManager for the matching overload level. It
 * then records which message to show, in which color, and whether the message stays up or repeats
 * at an interval. render() draws only that recorded state, so update() has to run regularly for
 * messages to appear, repeat and expire. reset() clears the state so the next update starts fresh.
 */
package zenribex.diamond;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renders overload messages on screen
 * Handles persistent messages and interval messages
 */
public class OverloadMessageRenderer {
    /**
     * Created on the first getInstance call; all message state lives in this single object.
     */
    private static OverloadMessageRenderer INSTANCE;
    
    private long lastMessageTime = 0;
    /**
     * Holds the percentOver of the last level handled, or -1 after no overload, so the next
     * overload counts as entering a new level.
     */
    private int lastLevelPercent = -1;
    private String currentMessage = null;
    private int currentColor = -1;
    private boolean isPersistent = false;
    /**
     * messageShowTime drives hiding after MESSAGE_DISPLAY_DURATION and lastMessageTime drives
     * repeats; showMessage sets both to the same instant.
     */
    private long messageShowTime = 0;
    
    // How long to show interval messages (milliseconds)
    private static final long MESSAGE_DISPLAY_DURATION = 3000L;
    
    private OverloadMessageRenderer() {}
    
    public static OverloadMessageRenderer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OverloadMessageRenderer();
        }
        return INSTANCE;
    }
    
    /**
     * Update message system based on current weight
     */
    public void update() {
        InfiniteInventory inventory = InfiniteInventory.getInstance();
        ItemWeightManager weightManager = ItemWeightManager.getInstance();
        
        double currentWeight = inventory.getTotalWeight();
        ItemWeightManager.OverloadLevel level = weightManager.getCurrentOverloadLevel(currentWeight);
        
        // With no overload the message disappears at the next render, and because lastLevelPercent
        // is reset, going back to the same level shows its message again at once.
        if (level == null) {
            // No overload
            currentMessage = null;
            isPersistent = false;
            lastLevelPercent = -1;
            return;
        }
        
        long now = System.currentTimeMillis();
        
        // Check if entered new level
        if (level.percentOver != lastLevelPercent) {
            // A change in either direction counts as a new level; returning here leaves the
            // persistent and interval branches to the following update.
            lastLevelPercent = level.percentOver;
            showMessage(level, now);
            return;
        }
        
        // Handle persistent messages (stay visible while at this level)
        if (level.messagePersistent) {
            // Persistent messages are refreshed on every update and skip the hiding timer below,
            // because isPersistent is true.
            isPersistent = true;
            currentMessage = level.message;
            currentColor = level.messageColor;
            return;
        }
        
        // Handle interval messages
        if (level.messageIntervalSeconds > 0) {
            // Example: a 10-second interval gives 10000 ms, so a message last shown at t=0 shows
            // again at the first update at or after t=10000; an interval of zero or less never
            // repeats.
            long intervalMs = level.messageIntervalSeconds * 1000L;
            if (now - lastMessageTime >= intervalMs) {
                showMessage(level, now);
            }
        }
        
        // Hide interval messages after display duration
        if (!isPersistent && currentMessage != null) {
            // A non-persistent message shown at t=0 is cleared at the first update after t=3000,
            // including the one shown on entering the level.
            if (now - messageShowTime > MESSAGE_DISPLAY_DURATION) {
                currentMessage = null;
            }
        }
    }
    
    private void showMessage(ItemWeightManager.OverloadLevel level, long now) {
        currentMessage = level.message;
        currentColor = level.messageColor;
        isPersistent = level.messagePersistent;
        messageShowTime = now;
        lastMessageTime = now;
    }
    
    /**
     * Render overload message on screen
     */
    public void render(class_332 context, int screenWidth, int screenHeight) {
        if (currentMessage == null) {
            return;
        }
        
        class_310 client = class_310.method_1551();
        if (client.field_1772 == null) {
            return;
        }
        
        int textWidth = client.field_1772.method_1727(currentMessage);
        // Example: a screen 400 wide with text 100 wide gives x=150, so the text is centred; it
        // sits a third of the way down the screen.
        int x = (screenWidth - textWidth) / 2;
        int y = screenHeight / 3;
        
        // Draw background for better visibility
        int padding = 6;
        // Persistent messages get a darker box (alpha 0xCC) than interval ones (0x88); the box is
        // 10 px of text height plus padding on every side.
        int bgAlpha = isPersistent ? 0xCC : 0x88;
        int bgColor = (bgAlpha << 24) | 0x000000;
        
        context.method_25294(x - padding, y - padding, 
                    x + textWidth + padding, y + 10 + padding, bgColor);
        
        // Draw border
        int borderColor = (0xAA << 24) | (currentColor & 0xFFFFFF);
        context.method_25294(x - padding, y - padding, 
                    x + textWidth + padding, y - padding + 1, borderColor);
        context.method_25294(x - padding, y + 10 + padding - 1, 
                    x + textWidth + padding, y + 10 + padding, borderColor);
        context.method_25294(x - padding, y - padding, 
                    x - padding + 1, y + 10 + padding, borderColor);
        context.method_25294(x + textWidth + padding - 1, y - padding, 
                    x + textWidth + padding, y + 10 + padding, borderColor);
        
        // Draw text
        context.method_51433(client.field_1772, currentMessage, x, y, currentColor, true);
        
        // Add pulsing effect for persistent messages
        if (isPersistent) {
            long time = System.currentTimeMillis();
            // Math.sin of time/200 ms gives one full pulse about every 1257 ms (2π × 200); pulse
            // runs from 0 to 1, so the overlay alpha runs from 0 to 0x80 and is drawn last, over
            // the box and the text.
            float pulse = (float)(0.5 + 0.5 * Math.sin(time / 200.0));
            int pulseAlpha = (int)(pulse * 0x80);
            int pulseColor = (pulseAlpha << 24) | (currentColor & 0xFFFFFF);
            
            context.method_25294(x - padding, y - padding, 
                        x + textWidth + padding, y + 10 + padding, pulseColor);
        }
    }
    
    /**
     * Reset message state
     */
    public void reset() {
        // currentColor and messageShowTime are left unchanged; with currentMessage null nothing is
        // drawn until update sets a new message.
        currentMessage = null;
        isPersistent = false;
        lastMessageTime = 0;
        lastLevelPercent = -1;
    }
}
