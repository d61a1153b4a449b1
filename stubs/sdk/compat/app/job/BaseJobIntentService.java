// Stand-in for the compat JobIntentService base of the banner job service: a plain androidx JobIntentService.
package compat.app.job;

import androidx.core.app.JobIntentService;

public abstract class BaseJobIntentService extends JobIntentService {
}
