/*
 * Converts a value of type F to T, possibly doing I/O. Factory builds converters for a given type
 * and annotations: subclasses must implement responseBodyConverter, while the request-body and
 * string variants return null unless overridden for types a subclass supports. Its static helpers
 * delegate to Utils.
 */
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Converter<F, T> {
    abstract class Factory {
        public abstract Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit);

        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?,String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public static java.lang.reflect.Type getParameterUpperBound(int index, ParameterizedType type) {
            return Utils.getParameterUpperBound(index, type);
        }

        public static Class getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }

    T convert(F value) throws IOException;
}
