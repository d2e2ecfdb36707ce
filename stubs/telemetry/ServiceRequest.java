// Stand-in for Play services' telemetry logging client, under its shrunk name.
package telemetry;

import client.ServiceHolder;

public abstract class ServiceRequest extends ServiceHolder {
}
