/*
 * Supplies Retrofit's default converters for raw bodies: responseBodyConverter maps a requested
 * type to a shared converter singleton, or returns null for types it does not handle, and
 * requestBodyConverter passes RequestBody and its subclasses through unchanged. Each nested
 * converter keeps no state and is reused through its INSTANCE field; the only mutable state here
 * is the kotlinUnitAvailable flag.
 */
package retrofit2;

import http.Streaming;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.Unit;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class BuiltInConverters extends Converter.Factory {
    public boolean kotlinUnitAvailable = true;

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // With @Streaming the live body is handed back unread; without it the whole body is
            // buffered and the original is closed.
            return Utils.isAnnotationPresent(annotations, Streaming.class) ? BuiltInConverters.StreamingResponseBodyConverter.INSTANCE : BuiltInConverters.BufferingResponseBodyConverter.INSTANCE;
        } else if (type == Void.class) {
            return BuiltInConverters.VoidResponseBodyConverter.INSTANCE;
        } else {
            // Merely referencing kotlin.Unit throws NoClassDefFoundError when Kotlin is absent at
            // run time; clearing the flag records that, so later lookups skip the check and return
            // null straight away.
            if (this.kotlinUnitAvailable) {
                try {
                    if (type == kotlin.Unit.class) {
                        return UnitResponseBodyConverter.INSTANCE;
                    }
                } catch (NoClassDefFoundError error) {
                    this.kotlinUnitAvailable = false;
                }
            }
            return null;
        }
    }

    @Override
    public Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // isAssignableFrom on the raw type accepts RequestBody itself and any subclass of it.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return BuiltInConverters.RequestBodyConverter.INSTANCE;
        } else {
            return null;
        }
    }

    public static final class BufferingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        public static final BuiltInConverters.BufferingResponseBodyConverter INSTANCE = new BuiltInConverters.BufferingResponseBodyConverter();

        public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                return Utils.buffer(value);
            } finally {
                // finally closes the original body whether Utils.buffer succeeds or throws, so the
                // caller receives only what buffer returned.
                value.close();
            }
        }
    }

    public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
        public static final BuiltInConverters.RequestBodyConverter INSTANCE = new BuiltInConverters.RequestBodyConverter();

        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class StreamingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        public static final BuiltInConverters.StreamingResponseBodyConverter INSTANCE = new BuiltInConverters.StreamingResponseBodyConverter();

        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    public static final class ToStringConverter implements Converter<Object, String> {
        public static final BuiltInConverters.ToStringConverter INSTANCE = new BuiltInConverters.ToStringConverter();

        public String convert(Object value) {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }

    public static final class UnitResponseBodyConverter implements Converter<ResponseBody, Unit> {
        public static final BuiltInConverters.UnitResponseBodyConverter INSTANCE = new BuiltInConverters.UnitResponseBodyConverter();

        public Unit convert(ResponseBody value) {
            // A Unit result carries no content, so the body is closed unread to release it.
            value.close();
            return Unit.INSTANCE;
        }
    }

    public static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
        public static final BuiltInConverters.VoidResponseBodyConverter INSTANCE = new BuiltInConverters.VoidResponseBodyConverter();

        public Void convert(ResponseBody value) {
            // Same as the Unit case: the body is closed unread, and null is the only value a Void
            // can hold.
            value.close();
            return null;
        }
    }
}
