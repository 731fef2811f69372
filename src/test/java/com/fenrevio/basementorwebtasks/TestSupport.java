package com.fenrevio.basementorwebtasks;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstMentorTaskType;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementor.model.vo.MentorTaskParameter;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.service.impl.mentortask.ServiceLogExecMentorTaskImpl;
import com.fenrevio.basementorservice.service.impl.opcoessistema.ServiceOpcoesSistemaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceMentorTask;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.ConfWebTasks;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Store;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.TriggerBuilder;
import org.quartz.impl.JobExecutionContextImpl;
import org.quartz.spi.OperableTrigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * What the tests share: the application context built as the start builds it, the database, and
 * a job run as Quartz runs it.
 */
public final class TestSupport {

    private static AnnotationConfigApplicationContext context;

    private TestSupport() {
    }

    public static synchronized void init() {
        if (context == null) {
            context = new AnnotationConfigApplicationContext(ConfWebTasks.class);
        }
    }

    public static <T> T inTx(Function<Session, T> work) {
        init();
        SessionFactory sf = context.getBean(SessionFactory.class);
        return new TransactionTemplate(context.getBean(PlatformTransactionManager.class))
                .execute(s -> work.apply(sf.getCurrentSession()));
    }

    public static void save(Object... entities) {
        inTx(s -> {
            for (Object e : entities) {
                s.saveOrUpdate(e);
            }
            return null;
        });
    }

    /**
     * No task of earlier tests stays active, so the scheduler gets only the test's own.
     */
    public static void deactivateTasks() {
        inTx(s -> s.createQuery("update MentorTask set ativo = :nao").setParameter("nao", (short) 0).executeUpdate());
    }

    /**
     * Sets the system options' MAC setting to this machine's MACs, or to the value given.
     */
    public static void permitMachine(String macs) throws Exception {
        init();
        OpcoesSistema op = ConfApplicationContext.getBean(ServiceOpcoesSistemaImpl.class).getFirst();
        if (op == null) {
            op = new OpcoesSistema();
        }
        op.setMacAddressLibTasks(macs != null ? macs : String.join("-", ToolSystem.getAllMacAddress()));
        save(op);
    }

    /**
     * An inactive task of type CLASSE with the parameters given as name, value pairs, read back
     * as the scheduler reads it.
     */
    public static MentorTask newTask(Class<?> taskClass, String... params) {
        MentorTask mt = new MentorTask();
        mt.setTaskName("Teste " + taskClass.getSimpleName());
        mt.setTaskClass(taskClass.getName());
        mt.setTipoTask(EnumConstMentorTaskType.CLASSE.value);
        mt.setIntervaloExecucao("1");
        mt.setAtivo((short) 0);
        save(mt);
        for (int i = 0; i < params.length; i += 2) {
            MentorTaskParameter p = new MentorTaskParameter();
            p.setMentorTask(mt);
            p.setNomeParametro(params[i]);
            p.setValorParametro(params[i + 1]);
            save(p);
        }
        return reload(mt);
    }

    public static MentorTask reload(MentorTask mt) {
        return ConfApplicationContext.getBean(ServiceMentorTask.class).get(mt.getIdentificador());
    }

    /**
     * Runs the task's job class once through TaskDefaultJob.execute(JobExecutionContext), with
     * the job data that the scheduler gives it, and returns the log row of the run.
     */
    @SuppressWarnings("unchecked")
    public static LogExecMentorTask runJob(MentorTask mt) throws Exception {
        JobDataMap data = new JobDataMap();
        data.put("MENTOR.TASK", mt);
        if (mt.getParamConf() != null) {
            mt.getParamConf().forEach(p -> data.put(p.getNomeParametro(), p.getValorParametro()));
        }
        Class<? extends Job> c = (Class<? extends Job>) Class.forName(mt.getTaskClass());
        JobDetail job = JobBuilder.newJob(c).usingJobData(data).build();
        OperableTrigger trigger = (OperableTrigger) TriggerBuilder.newTrigger().startNow().build();
        Date now = new Date();
        TriggerFiredBundle bundle = new TriggerFiredBundle(job, trigger, null, false, now, now, null, null);
        Job instance = c.getDeclaredConstructor().newInstance();
        instance.execute(new JobExecutionContextImpl(null, bundle, instance));
        return ConfApplicationContext.getBean(ServiceLogExecMentorTaskImpl.class).getUltimaExecucao(mt);
    }

    /**
     * A saved ServidorEmail of the mail stub's SMTP (127.0.0.1:3025, no login).
     */
    public static ServidorEmail mailServer() {
        ServidorEmail smtp = new ServidorEmail();
        smtp.setServidor("127.0.0.1");
        smtp.setPortaEmail(3025);
        smtp.setNaoAutenticarEmail((short) 1);
        smtp.setEmail("tarefas@webtasks.test");
        save(smtp);
        return smtp;
    }

    /**
     * The mails in the stub's mailbox of that address (IMAP 127.0.0.1:3143, the address as user
     * and password; no mailbox before its first mail), each as its subject, then each part's file
     * name (if any) and text, one a line (line ends as \n).
     */
    public static List<String> readMails(String address) throws Exception {
        Store store = javax.mail.Session.getInstance(new Properties()).getStore("imap");
        try {
            store.connect("127.0.0.1", 3143, address, address);
        } catch (AuthenticationFailedException ex) {
            return new ArrayList<>();
        }
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            List<String> ret = new ArrayList<>();
            for (Message m : inbox.getMessages()) {
                StringBuilder sb = new StringBuilder(m.getSubject()).append('\n');
                List<Part> parts = new ArrayList<>(List.of(m));
                if (m.getContent() instanceof Multipart) {
                    Multipart mp = (Multipart) m.getContent();
                    parts.clear();
                    for (int i = 0; i < mp.getCount(); i++) {
                        parts.add(mp.getBodyPart(i));
                    }
                }
                for (Part p : parts) {
                    Object c = p.getContent();
                    c = c instanceof InputStream ? new String(((InputStream) c).readAllBytes(), StandardCharsets.UTF_8) : c;
                    sb.append(p.getFileName() == null ? "" : p.getFileName() + "\n").append(c).append('\n');
                }
                ret.add(sb.toString().replace("\r", ""));
            }
            return ret;
        } finally {
            store.close();
        }
    }
}
