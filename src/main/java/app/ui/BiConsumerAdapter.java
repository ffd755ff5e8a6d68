/*
 * BiConsumer whose behavior is fixed by kind at construction: kind 0 passes a Character and a List
 * to DaitchMokotoffSoundex.〇Ooo, and every other kind appends a JsonNode to an ArrayNode.
 */
package app.ui;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.codec.language.DaitchMokotoffSoundex;

public final class BiConsumerAdapter implements BiConsumer {
    public final int kind;

    public BiConsumerAdapter(int kind) {
        this.kind = kind;
    }

    public final void accept(Object first, Object second) {
        switch (this.kind) {
            case 0:
                DaitchMokotoffSoundex.〇Ooo((Character) first, (List) second);
                return;
            // Any nonzero kind lands here, so first must be an ArrayNode or the cast throws.
            default:
                ((ArrayNode) first).add((JsonNode) second);
                return;
        }
    }
}
