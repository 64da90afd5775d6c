package unnamed;

/**
 * A generic type captured by an anonymous subclass, over fastjson's TypeReference.
 */
public abstract class TypeReference<T> extends com.alibaba.fastjson.TypeReference<T> {
}
