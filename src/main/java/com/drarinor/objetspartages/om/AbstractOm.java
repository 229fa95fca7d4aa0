package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jaldavex.jtf.exception.ErreurBeanNonTrouve;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.core.GenericTypeResolver;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Objet métier sur une table : il porte une ligne (son bean de persistance), la lit, l'écrit et
 * parcourt les lignes d'une sélection. À sa création il crée un bean vide et son DAO, branché sur
 * le "namedParameterJdbcTemplate" du contexte core.
 *
 * @param <B> le bean de persistance
 * @param <D> le DAO de la table
 */
public abstract class AbstractOm<B extends AbstractPersistenceBean, D extends AbstractLegacyDAO<B>> {

    protected B persistenceBean;

    protected D commonDao;

    private List<B> selection = Collections.emptyList();

    private int indiceCourant = -1;

    private OMContext ctx;

    @SuppressWarnings("unchecked")
    protected AbstractOm() {
        final Class<?>[] types = GenericTypeResolver.resolveTypeArguments(getClass(), AbstractOm.class);
        persistenceBean = (B) BeanUtils.instantiateClass(types[0]);
        commonDao = (D) BeanUtils.instantiateClass(types[1]);
        commonDao.setNamedParameterJdbcTemplate(ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class));
    }

    /**
     * Remet l'objet à vide.
     */
    @SuppressWarnings("unchecked")
    public void init() {
        persistenceBean = (B) BeanUtils.instantiateClass(persistenceBean.getClass());
    }

    public OMContext getCtx() {
        return ctx;
    }

    public void setCtx(final OMContext ctx) {
        this.ctx = ctx;
    }

    public B getPersistenceBean() {
        return persistenceBean;
    }

    public void setPersistenceBean(final B persistenceBean) {
        this.persistenceBean = persistenceBean;
    }

    /**
     * Sélectionne des lignes, que {@link #nextItem()} charge ensuite une à une.
     *
     * @param clauses les clauses qui suivent SELECT * FROM table (WHERE ... ORDER BY ...)
     * @return le nombre de lignes sélectionnées
     */
    public int select(final String clauses) throws Exception {
        selection = commonDao.select(clauses);
        indiceCourant = -1;
        return selection.size();
    }

    /**
     * @return true quand la ligne suivante de la sélection est chargée, false après la dernière
     */
    public boolean nextItem() {
        if (indiceCourant + 1 >= selection.size()) {
            return false;
        }
        persistenceBean = selection.get(++indiceCourant);
        return true;
    }

    /**
     * Recharge la ligne de l'id du bean.
     *
     * @throws ErreurBeanNonTrouve quand elle n'existe pas
     */
    public void retrieve() throws Exception {
        final B lu = commonDao.getById(persistenceBean.getId());
        if (lu == null) {
            throw new ErreurBeanNonTrouve("Aucune ligne d'id " + persistenceBean.getId());
        }
        persistenceBean = lu;
    }

    /**
     * Ajoute la ligne ; le bean reçoit sa clé.
     */
    public void add() throws Exception {
        persistenceBean = commonDao.add(persistenceBean);
    }

    public void update() throws Exception {
        commonDao.update(persistenceBean);
    }

    public void delete() throws Exception {
        commonDao.delete(persistenceBean.getId());
    }
}
