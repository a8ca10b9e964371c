package unnamed;

/**
 * Unchecked exception carrying only a message; ConfigurationValidator throws it when the manifest
 * configuration is missing or invalid.
 */
class ConfigurationException extends RuntimeException {


    ConfigurationException(String message) {
        super(message);
    }
}
