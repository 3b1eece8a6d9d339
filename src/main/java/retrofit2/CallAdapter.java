/*
 * Adapts a Call into another return type through adapt, while responseType reports the body type
 * converters must produce. Factory.get picks an adapter for a method's return type; its static
 * helpers delegate to Utils.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface CallAdapter {
    abstract class Factory {
        public abstract CallAdapter get(Type type, Annotation[] annotations, Retrofit retrofit);

        public static java.lang.reflect.Type getParameterUpperBound(int index, ParameterizedType type) {
            return Utils.getParameterUpperBound(index, type);
        }

        public static Class getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }

    Object adapt(Call call);

    Type responseType();
}
