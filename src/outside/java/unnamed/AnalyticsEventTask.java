/*
 * Background task that forwards a Bundle of parameters to the host's measurement service, with
 * mode choosing the call. Mode 0 sets a conditional user property and mode 1 sets third-party
 * consent, both stamped with the timestamp inherited from the base task. Any other mode sets
 * default event parameters, with no timestamp. The constructor stores the same three fields in
 * every branch, so mode only changes behaviour inside execute.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsEventTask extends BaseAnalyticsTask
{
 public AnalyticsEventTask(MeasurementHost host, Bundle params, int mode) {
    super(host, true);
     this.mode = mode;
     switch (this.mode) {
         case 1:
             this.params = params;
             this.host = host;
             return;
         case 2:
             this.params = params;
             this.host = host;
             return;
         default:
             this.params = params;
             this.host = host;
             return;
     }

  }

  @Override
  public final void execute() {
      MeasurementService service;
      switch (mode) {
          case 0:
              service = this.host.service;
              Preconditions.checkNotNull(service);
              service.setConditionalUserProperty(this.params, super.timestamp);
              return;
          case 1:
              service = this.host.service;
              Preconditions.checkNotNull(service);
              service.setConsentThirdParty(this.params, super.timestamp);
              return;
          default:
              service = this.host.service;
              Preconditions.checkNotNull(service);
              service.setDefaultEventParameters(this.params);
      }
  }
    public final Bundle params;
    public final int mode;
    public final MeasurementHost host;
}
