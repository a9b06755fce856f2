/*
 * Declares two boolean flags, created once at class load by the default factory under string keys,
 * with defaults of true and false.
 */
package unnamed;

public final class MeasurementFlags {
    public static final BooleanFlag FIX_APP_UPDATE_LOGGING;
    public static final BooleanFlag FIX_SERVICE_REQUEST_ORDERING;

    static {
        FlagFactory factory = FlagFactories.defaultFactory;
        FIX_APP_UPDATE_LOGGING = factory.createFlag("measurement.set_default_event_parameters.fix_app_update_logging", true);
        FIX_SERVICE_REQUEST_ORDERING = factory.createFlag("measurement.set_default_event_parameters.fix_service_request_ordering", false);
    }
}
