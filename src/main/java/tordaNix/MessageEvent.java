/*
 * Carries a single MessageType naming which update its receiver should perform.
 */
package tordaNix;

public final class MessageEvent {
    public enum MessageType {
        UpdateButtonText, UpdateStatistics, AskForRate
    }

    public MessageEvent(MessageType type) {
        this.type = type;
    }

    MessageType type;
}
