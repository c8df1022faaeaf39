// Stand-in for Minecraft's chat Component (not the real game): literal, translatable and empty text.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The flattened text: own content, then every sibling's. A translatable one reads as its key. */
    String getString();
    Style getStyle();
    List<Component> getSiblings();
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }
    static MutableComponent m_237119_() { return new MutableComponent("", false); }
}
