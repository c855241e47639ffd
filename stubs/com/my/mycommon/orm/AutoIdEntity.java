// Stand-in for the in-house framework (com.my.mycommon), which is not to be had.
package com.my.mycommon.orm;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Stand-in for the in-house framework (com.my.mycommon): base of the entities, an auto-increment
 * {@code id} column. Serializable because entities are cached in Redis.
 */
@MappedSuperclass
public class AutoIdEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
