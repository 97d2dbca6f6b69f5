// Stand-in for the host platform: TODO.
package com.fr.scheduler;

public class ScheduleJobManager {
}
