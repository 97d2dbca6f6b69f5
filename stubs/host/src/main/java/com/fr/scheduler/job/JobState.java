// Stand-in for the host platform: TODO.
package com.fr.scheduler.job;

public enum JobState {
}
