/*
 * Combines several MessageInfoFactory instances and defers to the first one, in array order, that
 * supports a given message type.
 */
package unnamed;

public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    public MessageInfoFactory[] factories;

    @Override
    public final MessageInfo factoryFor(Class messageType) {
        MessageInfoFactory[] factories = this.factories;
        int index = 0;

        for (int count = factories.length; index < count; ++index) {
            MessageInfoFactory factory = factories[index];
            // Array order sets priority: when two factories support the same type, only the
            // earlier one is consulted.
            if (factory.supports(messageType)) {
                return factory.factoryFor(messageType);
            }
        }

        StringBuilder message = new StringBuilder();
        message.append("No factory is available for message type: ");
        message.append(messageType.getName());
        // When nothing matches, the type's name is reported through IndexOutOfBoundsHelper, and
        // null is returned if that call comes back.
        IndexOutOfBoundsHelper.reportError(message.toString());
        return null;
    }

    @Override
    public final boolean supports(Class messageType) {
        // An empty array supports no type, and factoryFor then goes straight to the error report.
        MessageInfoFactory[] factories = this.factories;
        int index = 0;

        for (int count = factories.length; index < count; ++index) {
            if (factories[index].supports(messageType)) {
                return true;
            }
        }

        return false;
    }
}
