package unnamed;

/**
 * A JSON text that could not be parsed.
 */
public class JsonParseException extends RuntimeException {
}
