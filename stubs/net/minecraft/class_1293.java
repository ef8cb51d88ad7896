// Stand-in for Minecraft's StatusEffectInstance: an effect with its duration and amplifier.
package net.minecraft;

/**
 * The ambient, particle and icon flags are dropped; only the effect, duration and amplifier are
 * kept.
 */
public class class_1293 {
    private final class_6880<class_1291> effect;
    private final int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient,
                      boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> getEffectType() {
        return effect;
    }

    public int method_5578() {
        return amplifier;
    }

    @Override
    public String toString() {
        return effect.value().name() + " (amplifier " + amplifier + ", " + duration + " ticks)";
    }
}
