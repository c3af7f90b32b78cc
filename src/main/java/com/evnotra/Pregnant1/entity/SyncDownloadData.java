package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.db.Bscan;
import com.evnotra.Pregnant1.db.RestReport;
import com.evnotra.Pregnant1.db.Semen;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.db.Temperature;
import com.evnotra.Pregnant1.db.TestKit;
import com.evnotra.Pregnant1.db.Thyroid;
import com.evnotra.Pregnant1.db.Todo;

import java.util.List;

/**
 * What a pull returns: the time of this pull and the changed records of each module, under the
 * module's name.
 */
public class SyncDownloadData {

    public long pulltime;
    public List<Semen> semen;
    public List<Sex> aa;
    public List<Temperature> temperature;
    public List<Thyroid> thyroid;
    public List<Todo> task;
    public List<RestReport> restreport;
    public List<TestKit> testkit;
    public List<Bscan> bchao;
}
