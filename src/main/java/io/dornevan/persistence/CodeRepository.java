/*
 * Maps entity classes to Jape rows. Each operation creates an instance of the entity class read
 * from the subclass's type arguments and asks it for instance, table and field metadata. It then
 * opens a JapeSession, reads or writes DynamicVO records, and closes the session in a finally
 * block. getInstance chooses the Jape instance name and optional data dictionary name, and the
 * save, find and delete methods go through that choice. Key lookups build the key array from
 * primary-key fields sorted by pkOrder, while criteria queries and deletes are refused for
 * dictionary-backed entities. Caught failures are printed and rethrown wrapped in
 * RuntimeException.
 */
package io.dornevan.persistence;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.core.JapeSession;
import br.com.sankhya.jape.dao.EntityPrimaryKey;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;

import com.sankhya.util.StringUtils;

import io.dornevan.persistence.exceptions.NotFoundException;
import io.dornevan.persistence.metadata.FieldMetadata;
import io.dornevan.persistence.metadata.InstanceMetadata;
import io.dornevan.persistence.metadata.TableMetadata;
import io.dornevan.persistence.metadata.value.FieldValue;
import io.dornevan.persistence.type.OptionList;
import io.dornevan.persistence.type.SequenceType;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Subclasses must extend it directly with concrete type arguments, as in class PedidoRepository
 * extends CodeRepository<Pedido, PedidoId>, because the constructor reads those arguments by
 * reflection.
 */
public abstract class CodeRepository<T extends SkwEntity<?, ?>, ID extends SkwIdentifier> extends CrudRepository<T, ID> {
    private final Class<T> entityClass;
    private final Class<ID> idClass;
    private ID id;
    /**
     * Off by default; when true, every read path calls postLoad on each entity it builds.
     */
    private boolean enablePostLoad = false;
    /**
     * Empty means no qualifier. It is consulted only by getInstance, when the entity declares
     * several instances and no single one.
     */
    private String entityQualifier = "";

    public CodeRepository() {
        // getGenericSuperclass must be a ParameterizedType, so a raw subclass or a subclass of a
        // subclass fails here with ClassCastException. Index 0 is T and index 1 is ID.
        this.entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.idClass = (Class<ID>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    /**
     * Needs an accessible no-arg constructor on T. On any failure it prints the trace and returns
     * null, and callers decide what to do: findByCriteria throws, while the ordered finders skip
     * the row.
     */
    private T newEntityInstance() {
        T toReturn = null;
        try {
            toReturn = entityClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    /**
     * Each metadata helper builds a throwaway entity just to read its declared metadata. The two
     * instance helpers return null on failure, while the table and field helpers rethrow.
     */
    private InstanceMetadata getInstanceMetadata() {
        try {
            return entityClass.newInstance().getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<InstanceMetadata> getInstancesMetadata() {
        try {
            return entityClass.newInstance().getInstances();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private TableMetadata getTableMetadata() {
        try {
            return entityClass.newInstance().getTable();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private List<FieldMetadata> getFieldsMetadata() {
        try {
            return entityClass.newInstance().getFieldsMetadata();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private List<FieldValue> getFieldValues(T t) {
        return t.getFields();
    }

    /**
     * Inserts a new row by copying every field value of the object into a FluidCreateVO, except
     * the automatic sequence field. vo.save() then persists it inside the session opened here.
     */
    @Override
    public ID save(T object) {
        InstanceMetadata instance = getInstance();
        TableMetadata table = getTableMetadata();
        List<FieldValue> fields = getFieldValues(object);
        JapeSession.SessionHandle hnd = null;
        try {
            hnd = JapeSession.open();
            JapeWrapper instanceDAO = JapeFactory.dao(instance.getName());
            FluidCreateVO vo = instanceDAO.create();
            SequenceType sequenceType = table.getSequenceType();
            String sequenceField = table.getSequenceField();

            for (FieldValue field : fields) {
                String fieldName = field.getMetadata().getName();
                Object fieldValue = field.getValue();
                if (!isAutoSequencial(sequenceType, sequenceField, fieldName)) {
                    vo.set(fieldName, fieldValue);
                }
            }
            vo.save();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }
    }

    /**
     * True only when all three hold: a sequence field is configured, it is this field, and the
     * table's sequence type is AUTOMATIC. With sequenceField CODIGO and AUTOMATIC, CODIGO is left
     * out of the insert; with any other type it is written like the rest.
     */
    private static boolean isAutoSequencial(SequenceType sequenceType, String sequenceField, String fieldName) {
        return StringUtils.isNotEmpty(sequenceField) && sequenceField.equals(fieldName)
                && SequenceType.AUTOMATIC.equals(sequenceType);
    }

    /**
     * Splits the object's fields into key values indexed by pkOrder and other values indexed by
     * column name, then hands both to update(String, Object[], Map). Key fields are therefore
     * never written as ordinary properties.
     */
    @Override
    public ID update(T object) {
        InstanceMetadata instance = getInstance();
        getTableMetadata();
        List<FieldValue> fields = getFieldValues(object);

        try {
            String strInstance = instance.getName();
            Map<String, Object> mapFields = new HashMap<>();
            Map<Integer, Object> mapPk = new HashMap<>();
            for (FieldValue field : fields) {
                String fieldName = field.getMetadata().getName();
                Object fieldValue = field.getValue();
                if (field.getMetadata().isPk()) {
                    // A repeated pkOrder overwrites the earlier key value in this HashMap.
                    mapPk.put(field.getMetadata().getPkOrder(), field.getValue());
                } else {
                    mapFields.put(fieldName, fieldValue);
                }
            }

            Object[] pk = buildPk(mapPk);
            this.update(strInstance, pk, mapFields);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The TreeMap sorts key parts by pkOrder, so the array follows the key's column order whatever
     * the field declaration order. For example, {2="B", 1=10} becomes [10, "B"].
     */
    private Object[] buildPk(Map<Integer, Object> mapPk) {
        TreeMap<Integer, Object> mapSortedPk = new TreeMap<Integer, Object>(mapPk);
        return mapSortedPk.values().toArray();
    }

    public T update(String instance, Object[] pk, Map<String, Object> fields) {
        return update(instance, new EntityPrimaryKey(pk), fields);
    }

    /**
     * Loads the stored row through the DWF entity facade, overwrites only the properties named in
     * fields, and writes the value object back with setValueObject. Columns not in the map keep
     * their stored values, and the result is a fresh T built from the updated VO.
     */
    public T update(String instance, EntityPrimaryKey pk, Map<String, Object> fields) {
        JapeSession.SessionHandle hnd = null;

        try {
            T entity = entityClass.newInstance();
            hnd = JapeSession.open();
            hnd.setCanTimeout(false);
            EntityFacade dwfFacade = EntityFacadeFactory.getDWFFacade();
            PersistentLocalEntity persistentLocalEntity = dwfFacade.findEntityByPrimaryKey(instance, pk);
            EntityVO entityVO = persistentLocalEntity.getValueObject();
            DynamicVO dynamicVO = (DynamicVO) entityVO;

            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                dynamicVO.setProperty(entry.getKey(), entry.getValue());
            }

            persistentLocalEntity.setValueObject(entityVO);
            return entity.fromDynamicVO(dynamicVO);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }
    }

    @Override
    public T findById(ID id) {
        JapeSession.SessionHandle hnd = null;
        T object;

        try {
            T entity = entityClass.newInstance();
            InstanceMetadata instanceMetadata = getInstance();
            String instanceName = instanceMetadata.getName();
            String instanceDDName = instanceMetadata.getDataDictionaryName();
            // getPkFields turns the ID into field values. The isPk filter below keeps only key
            // fields, and the comparator is plain ascending Integer order, so pkMap iterates them
            // by pkOrder.
            List<FieldValue> pkFieldsValue = entity.getPkFields(id);
            SortedMap<Integer, FieldValue> pkMap = new TreeMap<>(new Comparator<Integer>() {
                public int compare(Integer o1, Integer o2) {
                    return o1.compareTo(o2);
                }
            });

            for (FieldValue fieldValue : pkFieldsValue) {
                FieldMetadata fieldMetadata = fieldValue.getMetadata();
                if (fieldMetadata.isPk()) {
                    pkMap.put(fieldMetadata.getPkOrder(), fieldValue);
                }
            }

            List<Object> pkObjectList = new ArrayList<>();

            for (FieldValue fieldValue : pkMap.values()) {
                FieldMetadata fieldMetadata = fieldValue.getMetadata();
                Object valueOfField = fieldValue.getValue();
                // Fields with declared options hold an OptionList object, but the key needs its
                // underlying value, so it is cast to the field's declared type and unwrapped.
                if (!fieldMetadata.getOptions().isEmpty()) {
                    Class<? extends OptionList> classOfOption = (Class<? extends OptionList>) fieldMetadata.getReflectionField().getType();
                    OptionList opt = classOfOption.cast(fieldValue.getValue());
                    valueOfField = opt.getValue();
                }

                pkObjectList.add(valueOfField);
            }

            Object[] pkObject = pkObjectList.toArray();
            hnd = JapeSession.open();
            DynamicVO dynamicVO;
            // Entities without a data dictionary name go through JapeWrapper.findByPK; the others
            // use the core facade's findEntityByPrimaryKey on the dictionary name.
            if (StringUtils.isEmpty(instanceDDName)) {
                JapeWrapper dao = JapeFactory.dao(instanceName);
                dynamicVO = dao.findByPK(pkObject);
            } else {
                PersistentLocalEntity localEntity = EntityFacadeFactory.getCoreFacade().findEntityByPrimaryKey(instanceDDName, pkObject);
                dynamicVO = (DynamicVO)localEntity.getValueObject();
            }

            if (dynamicVO == null) {
                String separator = "";
                String idStr = "";

                // Joins the key parts with '-', so key [10, "B"] is reported as id 10-B.
                for (Object pk : pkObject) {
                    idStr = idStr + separator + pk;
                    separator = "-";
                }

                String message = "Registro de id: " + idStr + " não encontrado.";
                throw new NotFoundException(message);
            } else {
                object = entity.fromDynamicVO(dynamicVO);
                // postLoad runs before setId, so the hook sees the entity as built from the VO,
                // before the ID object is attached.
                if (this.enablePostLoad) {
                    this.postLoad(object);
                }

                object.setId(id);
                return object;
            }
        } catch (NotFoundException e) {
            throw new NotFoundException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }
    }

    /**
     * Same key building as findById, but the read runs inside a transaction block. There is no
     * not-found check: a null value object is passed straight to fromDynamicVO, which then fails.
     */
    public T findByIdWithTX(ID id) {
        JapeSession.SessionHandle hnd = null;
        T objectBuild;

        try {
            T entity = entityClass.newInstance();
            InstanceMetadata instanceMetadata = getInstance();
            String instanceName = instanceMetadata.getName();
            String instanceDDName = instanceMetadata.getDataDictionaryName();
            List<FieldValue> pkFieldsValue = entity.getPkFields(id);
            SortedMap<Integer, FieldValue> pkMap = new TreeMap<>(new Comparator<Integer>() {
                public int compare(Integer o1, Integer o2) {
                    return o1.compareTo(o2);
                }
            });

            for (FieldValue fieldValue : pkFieldsValue) {
                FieldMetadata fieldMetadata = fieldValue.getMetadata();
                if (fieldMetadata.isPk()) {
                    pkMap.put(fieldMetadata.getPkOrder(), fieldValue);
                }
            }

            List<Object> pkObjectList = new ArrayList<>();

            for (FieldValue fieldValue : pkMap.values()) {
                FieldMetadata fieldMetadata = fieldValue.getMetadata();
                Object valueOfField = fieldValue.getValue();
                if (!fieldMetadata.getOptions().isEmpty()) {
                    Class<? extends OptionList> classOfOption = (Class<? extends OptionList>) fieldMetadata.getReflectionField().getType();
                    OptionList opt = classOfOption.cast(fieldValue.getValue());
                    valueOfField = opt.getValue();
                }

                pkObjectList.add(valueOfField);
            }

            hnd = JapeSession.open();
            hnd.setCanTimeout(false);
            // One-slot holder, because the anonymous TXBlock cannot assign a local variable and so
            // stores its result here. For the same reason pkObjectList, entity and the name locals
            // must stay effectively final.
            Object[] object = new Object[]{null};
            hnd.execWithTX(new JapeSession.TXBlock() {
                public void doWithTx() throws Exception {
                    Object[] pkObject = pkObjectList.toArray();
                    DynamicVO dynamicVO;
                    if (StringUtils.isEmpty(instanceDDName)) {
                        JapeWrapper dao = JapeFactory.dao(instanceName);
                        dynamicVO = dao.findByPK(pkObject);
                    } else {
                        PersistentLocalEntity localEntity = EntityFacadeFactory.getCoreFacade().findEntityByPrimaryKey(instanceDDName, pkObject);
                        dynamicVO = (DynamicVO)localEntity.getValueObject();
                    }

                    object[0] = entity.fromDynamicVO(dynamicVO);
                }
            });
            objectBuild = (T) object[0];
            if (this.enablePostLoad) {
                this.postLoad(objectBuild);
            }

            objectBuild.setId(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }

        return objectBuild;
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     :param params: Argumentos a serem posicionados nos parâmetros na clásula WHERE em ordem crescente.
     */
    public List<T> findByCriteria(String where, Object... params) {
        List<T> items = new ArrayList<>();
        JapeSession.SessionHandle hnd = null;

        try {
            InstanceMetadata instanceMetadata = getInstance();
            String instanceName = instanceMetadata.getName();
            String instanceDDName = instanceMetadata.getDataDictionaryName();

            // Dictionary-backed entities are refused before any session is opened.
            if (StringUtils.isNotEmpty(instanceDDName))
                throw new RuntimeException("Método findByCriteria não pode ser usado por entidade do dicionário de dados.");

            hnd = JapeSession.open();
            JapeWrapper itemDAO = JapeFactory.dao(instanceName);
            // With no params the one-argument find is used; otherwise params fill the ? marks of
            // where in order.
            Collection<DynamicVO> dynamicVOs = params.length == 0 ? itemDAO.find(where)
                    : itemDAO.find(where, params);

            for (DynamicVO dynamicVO : dynamicVOs) {
                T entity = newEntityInstance();
                if (entity == null)
                    throw new IllegalStateException("Failed to create entity instance.");

                // The instance itself is added to the list; fromDynamicVO's return value is not
                // used here, unlike in findById.
                entity.fromDynamicVO(dynamicVO);

                if (this.enablePostLoad)
                    postLoad(entity);

                items.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }

        return items;
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     :param params: Argumentos a serem posicionados nos parâmetros na clásula WHERE em ordem crescente.
     :param orderBy: A cláusula ORDER BY no formato SQL
     */
    public List<T> findByCriteriaAndOrderBy(String where, String orderBy, Object... params) {
        List<T> items = new ArrayList<>();
        JapeSession.SessionHandle hnd = null;

        try {
            InstanceMetadata instanceMetadata = getInstance();
            String instanceName = instanceMetadata.getName();
            String instanceDDName = instanceMetadata.getDataDictionaryName();

            if (StringUtils.isNotEmpty(instanceDDName))
                throw new RuntimeException("Método findByCriteria não pode ser usado por entidade do dicionário de dados.");

            hnd = JapeSession.open();
            JapeWrapper itemDAO = JapeFactory.dao(instanceName);
            Collection<DynamicVO> dynamicVOs = params.length == 0 ? itemDAO.findAndOrderBy(where, orderBy, new Object[0])
                    : itemDAO.findAndOrderBy(where, orderBy, params);

            for (DynamicVO dynamicVO : dynamicVOs) {
                T entity = newEntityInstance();

                // Rows whose entity could not be instantiated are skipped here, where
                // findByCriteria would throw instead.
                if (entity != null) {
                    entity.fromDynamicVO(dynamicVO);

                    if (this.enablePostLoad)
                        postLoad(entity);

                    items.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }

        return items;
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     */
    @Override
    public List<T> findByCriteria(String where) {
        // Passes an empty array, so findByCriteria takes the one-argument find path.
        return findByCriteria(where, new Object[0]);
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     :param orderBy: A cláusula ORDER BY no formato SQL
     */
    public List<T> findByCriteriaAndOrderBy(String where, String orderBy) {
        return findByCriteriaAndOrderBy(where, orderBy, new Object[0]);
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     :param params: Argumentos a serem posicionados nos parâmetros na clásula WHERE em ordem crescente.
     */
    public T findOne(String where, Object... params) {
        // Returns null when nothing matches and the single entity when exactly one row matches;
        // two or more rows raise RuntimeException.
        List<T> results = findByCriteria(where, params);

        if (results.isEmpty()) {
            return null;
        }

        // Loads every match first, so a wide WHERE clause reads all rows before this check fails.
        if (results.size() > 1) {
            throw new RuntimeException("Consulta retornou mais de um valor para a busca.");
        }

        return results.get(0);
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     */
    public T findOne(String where) {
        return findOne(where, new Object[0]);
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     :param orderBy: A cláusula ORDER BY no formato SQL
     :param params: Argumentos a serem posicionados nos parâmetros na clásula WHERE em ordem crescente.
     */
    public T findOneAndOrderBy(String where, String orderBy, Object... params) {
        // Returns only the first row in the given order. Returns null when there are no rows.
        T entity = null;
        JapeSession.SessionHandle hnd = null;

        try {
            InstanceMetadata instanceMetadata = getInstance();
            String instanceName = instanceMetadata.getName();
            String instanceDDName = instanceMetadata.getDataDictionaryName();

            if (StringUtils.isNotEmpty(instanceDDName))
                throw new RuntimeException("Método findByCriteria não pode ser usado por entidade do dicionário de dados.");

            hnd = JapeSession.open();
            JapeWrapper itemDAO = JapeFactory.dao(instanceName);
            Collection<DynamicVO> dynamicVOs = params.length == 0 ? itemDAO.findAndOrderBy(where, orderBy, new Object[0])
                    : itemDAO.findAndOrderBy(where, orderBy, params);
            Iterator<DynamicVO> iterator = dynamicVOs.iterator();

            // Only the first VO of the ordered collection is converted and the rest are ignored,
            // with no count check as findOne makes.
            if (iterator.hasNext()) {
                DynamicVO dynamicVO = iterator.next();
                entity = newEntityInstance();

                if (entity != null) {
                    entity.fromDynamicVO(dynamicVO);

                    if (this.enablePostLoad)
                        postLoad(entity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }

        return entity;
    }

    @Override
    public List<T> findAll() {
        // Delegates with an empty WHERE clause, so it shares findByCriteria's dictionary refusal
        // and postLoad handling.
        return findByCriteria("");
    }

    /**
     * Hook for subclasses that does nothing here. The finders call it on each loaded entity, only
     * while enablePostLoad is true and after the entity was filled from its VO.
     */
    protected void postLoad(T skwEntity) {

    }

    /**
     * Habilita o pós processamento na entidade após a leitura. Cuide da maneira como você fará isso para evitar estouro de memória caso use grandes volumes.
     */
    public void postLoad(boolean enablePostLoad) {
        this.enablePostLoad = enablePostLoad;
    }

    /**
     * Used by getInstance to pick among the entity's several instances by name. It has no effect
     * when the entity declares a single instance.
     */
    public void setEntityQualifier(String entityQualifier) {
        this.entityQualifier = entityQualifier;
    }

    /**
     * Resolves which Jape instance the entity maps to. A single declared instance wins outright;
     * otherwise the list entry whose name equals entityQualifier is used, and failing that the
     * first entry.
     */
    protected InstanceMetadata getInstance() {
        InstanceMetadata instanceMetadata = getInstanceMetadata();
        List<InstanceMetadata> instancesMetadata = getInstancesMetadata();

        if (instanceMetadata == null && !instancesMetadata.isEmpty()) {

            for (InstanceMetadata instance : instancesMetadata) {
                if (StringUtils.isNotEmpty(entityQualifier) && entityQualifier.equals(instance.getName())) {
                    return instance;
                }
            }
            // Se não encontrou pelo qualificador então pega a primeira instância
            return instancesMetadata.get(0);
        }

        return instanceMetadata;
    }

    /**
     :param where: A cláusula WHERE no formato sql com parâmetros por ?. Ex: ? = "?"
     :param params: Argumentos a serem posicionados nos parâmetros na clásula WHERE em ordem crescente.
     */
    public void deleteByCriteria(String where, Object... params) {
        JapeSession.SessionHandle hnd = null;

        try {
            InstanceMetadata instanceMetadata = getInstance();
            String instanceName = instanceMetadata.getName();
            String instanceDDName = instanceMetadata.getDataDictionaryName();

            if (StringUtils.isNotEmpty(instanceDDName))
                throw new RuntimeException("Método deleteByCriteria não pode ser usado por entidade do dicionário de dados.");

            hnd = JapeSession.open();
            JapeWrapper japeWrapper = JapeFactory.dao(instanceName);
            japeWrapper.deleteByCriteria(where, params);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JapeSession.close(hnd);
        }
    }
}
