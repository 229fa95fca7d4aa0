/*
 * Runs remote site indexing as a batch job: perform calls run, which gives the shared indexer
 * singleton the job's logger before starting indexing.
 */
package com.drarinor.batch.sitesdistants;

import com.jaldavex.jtf.textsearch.sitesdistants.IndexeurSitesDistants;
import com.calrafen.scheduling.spring.quartz.LogReportJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexeurSitesWeb extends LogReportJob {

    private static final Logger       LOG           = LoggerFactory.getLogger(IndexeurSitesWeb.class);

    public void run() {
        try {
            IndexeurSitesDistants.getInstance().setLogger(logger);
            IndexeurSitesDistants.getInstance().indexeSites();
        } catch (Exception e) {
            // Any exception is logged here and not rethrown, so it does not fail the job.
            LOG.error("erreur lors de l'indexation des sites distant", e);
        }
    }

    @Override
    public void perform() {
        run();
    }
}
