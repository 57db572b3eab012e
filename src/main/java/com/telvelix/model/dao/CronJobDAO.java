/*
 * DAO for CronJob that adds two read queries. Each query opens a fresh session, which
 * try-with-resources closes before the list reaches the caller.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.CronJob;

public class CronJobDAO extends BaseCronJobDAO {

	public CronJobDAO() {
	}

	public List<CronJob> findAllActive() {
		try (Session session = createNewSession()) {
			// Keeps only rows whose active value equals TRUE. Rows with a null active value are
			// left out, because SQL equality never matches null.
			return session.createCriteria(getReferenceClass()).add(Restrictions.eq(CronJob.PROP_ACTIVE, Boolean.TRUE)).list();
		}
	}

	/**
	 * The jobs whose name contains the given text; an empty text gives every job.
	 */
	public List<CronJob> findCronJobByJobName(String name) {
		try (Session session = createNewSession()) {
			Criteria criteria = session.createCriteria(getReferenceClass());
			// ilike with ANYWHERE surrounds the text with wildcards and ignores case, so "sync"
			// matches a job named "DailySync".
			criteria.add(Restrictions.ilike(CronJob.PROP_JOB_NAME, name, MatchMode.ANYWHERE));
			return criteria.list();
		}
	}
}
