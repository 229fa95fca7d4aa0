package com.ixtevo.registration.bean;

import com.drarinor.utils.json.Views;
import com.fasterxml.jackson.annotation.JsonView;
import com.ixtevo.registration.wrapper.RegistrationDataMap;

/**
 * Inscription faite sur un modèle : son état et les données saisies pour chaque action. L'id, le
 * modèle et l'état sont enregistrés dans leurs propres colonnes, les données en JSON.
 */
public class Registration {

    private Long id;

    private Long idModel;

    private RegistrationState state;

    @JsonView(Views.DaoView.class)
    private RegistrationDataMap dataByActionId = new RegistrationDataMap();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdModel() {
        return idModel;
    }

    public void setIdModel(Long idModel) {
        this.idModel = idModel;
    }

    public RegistrationState getState() {
        return state;
    }

    public void setState(RegistrationState state) {
        this.state = state;
    }

    /**
     * @return les données de l'inscription, sous l'identifiant de l'action qui les a reçues
     */
    public RegistrationDataMap getDataByActionId() {
        return dataByActionId;
    }

    public void setDataByActionId(RegistrationDataMap dataByActionId) {
        this.dataByActionId = dataByActionId;
    }

    @Override
    public String toString() {
        return "Registration [id=" + id + ", idModel=" + idModel + ", state=" + state + "]";
    }
}
